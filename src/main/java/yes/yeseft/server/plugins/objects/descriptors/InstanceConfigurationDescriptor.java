package yes.yeseft.server.plugins.objects.descriptors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import yes.yeseft.server.plugins.objects.InstanceConfiguration;

/**
 * Class InstanceConfigurationDescriptor. Castor finds it by name and uses it instead of
 * introspection, so that a number or flag that is not set is left out of the XML and stays unset
 * (has method false) when read back. Each field is one child element of the same name, in the
 * order of the class, e.g. &lt;EVTPort&gt;9000&lt;/EVTPort&gt;.
 */
public class InstanceConfigurationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    public InstanceConfigurationDescriptor() {
        super();
        setXMLName("InstanceConfiguration");
        setJavaClass(InstanceConfiguration.class);
        for (Field field : InstanceConfiguration.class.getDeclaredFields()) {
            String name = field.getName().substring(1);
            if (!name.startsWith("has_")) {
                org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                        field.getType(), field.getName(), name, org.exolab.castor.xml.NodeType.Element);
                desc.setHandler(new PropertyHandler(name.substring(0, 1).toUpperCase() + name.substring(1), field.getType()));
                desc.setMultivalued(false);
                addFieldDescriptor(desc);
            }
        }
    } //-- yes.yeseft.server.plugins.objects.descriptors.InstanceConfigurationDescriptor()

    /** Reads and writes one property through its get, set, has and delete methods. */
    private static class PropertyHandler extends org.exolab.castor.xml.XMLFieldHandler {

        private final Method getter, setter, has, delete;

        PropertyHandler(String property, Class<?> type) {
            try {
                getter = InstanceConfiguration.class.getMethod("get" + property);
                setter = InstanceConfiguration.class.getMethod("set" + property, type);
                has = type.isPrimitive() ? InstanceConfiguration.class.getMethod("has" + property) : null;
                delete = type.isPrimitive() ? InstanceConfiguration.class.getMethod("delete" + property) : null;
            } catch (NoSuchMethodException ex) {
                throw new IllegalStateException(ex);
            }
        }

        public Object getValue(Object object) throws IllegalStateException {
            try {
                if (has != null && !((Boolean) has.invoke(object)).booleanValue()) {
                    return null;
                }
                return getter.invoke(object);
            } catch (Exception ex) {
                throw new IllegalStateException(ex.toString());
            }
        }

        public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
                if (value == null && delete != null) {
                    delete.invoke(object);
                } else {
                    setter.invoke(object, value);
                }
            } catch (Exception ex) {
                throw new IllegalStateException(ex.toString());
            }
        }

        public Object newInstance(Object parent) {
            return null;
        }
    }

}
