/*
 * Tells Castor how an InstanceConfigurationList maps to XML: a list element named
 * InstanceConfigurationList holding repeated InstanceConfiguration child elements. Writing reads
 * the list's entries through its getter, and reading adds each parsed entry to the list through
 * the handler below.
 */
package yes.yeseft.server.plugins.objects.descriptors;

import yes.yeseft.server.plugins.objects.InstanceConfiguration;
import yes.yeseft.server.plugins.objects.InstanceConfigurationList;

/**
 * Class InstanceConfigurationListDescriptor. The list element holds one InstanceConfiguration
 * child element per entry, in list order.
 */
public class InstanceConfigurationListDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    public InstanceConfigurationListDescriptor() {
        super();
        setXMLName("InstanceConfigurationList");
        setJavaClass(InstanceConfigurationList.class);
        // The descriptor is tied to the Java field _instanceConfigurationList but names each XML
        // child InstanceConfiguration, so the element name differs from the field name.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                InstanceConfiguration.class, "_instanceConfigurationList", "InstanceConfiguration",
                org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) throws IllegalStateException {
                // Returns the whole collection, which the multivalued setting below lets Castor
                // write as one child element per entry.
                return ((InstanceConfigurationList) object).getInstanceConfiguration();
            }
            // Called once per parsed InstanceConfiguration element, so entries are appended in
            // document order instead of replacing the list.
            public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
                ((InstanceConfigurationList) object).addInstanceConfiguration((InstanceConfiguration) value);
            }
            public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                ((InstanceConfigurationList) object).setInstanceConfiguration(null);
            }
            // Gives Castor an empty InstanceConfiguration to fill from each child element before
            // setValue adds it.
            public Object newInstance(Object parent) {
                return new InstanceConfiguration();
            }
        });
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
    } //-- yes.yeseft.server.plugins.objects.descriptors.InstanceConfigurationListDescriptor()

}
