/*
 * Tells Castor that the root element YESEFTConfiguration holds a single InstanceConfigurationList
 * child, mapped to the object's instanceConfigurationList property. Its handler reads and writes
 * that property through the object's getter and setter. While reading, it also supplies a new
 * empty list for Castor to fill.
 */
package yes.yeseft.server.plugins.objects.descriptors;

import yes.yeseft.server.plugins.objects.InstanceConfigurationList;
import yes.yeseft.server.plugins.objects.YESEFTConfiguration;

/**
 * Class YESEFTConfigurationDescriptor. The root element holds one InstanceConfigurationList.
 */
public class YESEFTConfigurationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    public YESEFTConfigurationDescriptor() {
        super();
        setXMLName("YESEFTConfiguration");
        setJavaClass(YESEFTConfiguration.class);
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                InstanceConfigurationList.class, "_instanceConfigurationList", "InstanceConfigurationList",
                org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) throws IllegalStateException {
                return ((YESEFTConfiguration) object).getInstanceConfigurationList();
            }
            public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
                ((YESEFTConfiguration) object).setInstanceConfigurationList((InstanceConfigurationList) value);
            }
            // Castor fills this empty list from the child element and then hands it to setValue.
            public Object newInstance(Object parent) {
                return new InstanceConfigurationList();
            }
        });
        // Single-valued, unlike the list's own descriptor: the root holds one list object, not a
        // collection of them.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
    } //-- yes.yeseft.server.plugins.objects.descriptors.YESEFTConfigurationDescriptor()

}
