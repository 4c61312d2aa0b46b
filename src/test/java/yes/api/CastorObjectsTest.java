/*
 * Checks that the Castor beans in BEANS marshal to XML and unmarshal back with the same values,
 * and that hand-written XML reads into the expected fields. filled builds a bean by calling each
 * one-argument setter with a value from sample, which fills nested yes.api beans and arrays by
 * recursing back into filled. values flattens a bean into text by calling its getters and
 * is-methods, recursing into array elements, and the text before and after the round trip is
 * compared.
 */
package yes.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.Test;

import yes.api.eftdataset.objects.EFTAcquirerDataSetList;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.api.eftdataset.objects.Fileset;
import yes.api.epostransaction.objects.EMVXMLAuthorisationResponse;

/** Each Castor bean marshals to XML and unmarshals back to the same values. */
public class CastorObjectsTest {

    private static final Class<?>[] BEANS = {
        yes.api.epostransaction.objects.BalEnquiryRequest.class,
        yes.api.epostransaction.objects.ChargeEPOSAccountRequest.class,
        yes.api.epostransaction.objects.CommonFields.class,
        yes.api.easyvmonitor.objects.MonitorHandler.class,
        EMVXMLAuthorisationResponse.class,
        yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse.class,
        yes.api.epostransaction.objects.EMVCaptureRequest.class,
        yes.api.eftdataset.objects.EFTIssuerDataSet.class,
        EFTIssuerDataSetList.class,
        yes.api.eftdataset.objects.EFTAcquirerDataSet.class,
        EFTAcquirerDataSetList.class,
        yes.api.eftdataset.objects.File.class,
        Fileset.class,
    };

    /**
     * Rises on each sample, so each field gets its own value and a field read back into the wrong
     * place changes the text.
     */
    private int next = 100;

    private Object sample(Class<?> type) throws Exception {
        next++;
        // The <&> characters must be escaped on marshalling and restored on unmarshalling.
        if (type == String.class) return "v" + next + " <&>";
        if (type == int.class) return next;
        // A value above the int range shows that long fields are kept whole.
        if (type == long.class) return 5000000000L + next;
        if (type == boolean.class) return true;
        if (type.isArray()) {
            Object array = Array.newInstance(type.getComponentType(), 2);
            // Each array gets two elements, each a bean built by filled.
            for (int i = 0; i < 2; i++) Array.set(array, i, filled(type.getComponentType()));
            return array;
        }
        if (type.getName().startsWith("yes.api.")) return filled(type);
        // Any other parameter type throws, so a setter of an unhandled type fails the test rather
        // than being skipped.
        throw new IllegalArgumentException(type.getName());
    }

    private Object filled(Class<?> type) throws Exception {
        // The bean needs a public no-argument constructor; every public setter with one parameter
        // is then called once.
        Object bean = type.getDeclaredConstructor().newInstance();
        for (Method m : type.getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1) {
                m.invoke(bean, sample(m.getParameterTypes()[0]));
            }
        }
        return bean;
    }

    private String values(Object bean) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Method m : bean.getClass().getMethods()) {
            // getClass is left out because its value would name the class, not a field.
            if (m.getName().matches("(get|is)[A-Z].*") && m.getParameterCount() == 0 && !m.getName().equals("getClass")) {
                Object value = m.invoke(bean);
                if (value != null && value.getClass().isArray()) {
                    // Array elements are added in order through their own values, without the
                    // getter's name, so both element order and element content count.
                    for (int i = 0; i < Array.getLength(value); i++) text.append(values(Array.get(value, i)));
                } else {
                    text.append(m.getName()).append('=').append(value).append(';');
                }
            }
        }
        return text.toString();
    }

    @Test
    public void everyBeanRoundTripsThroughXml() throws Exception {
        for (Class<?> type : BEANS) {
            Object bean = filled(type);
            StringWriter xml = new StringWriter();
            // marshal and unmarshal are looked up by reflection so one loop serves every bean
            // class; unmarshal is static and is called with a null target.
            type.getMethod("marshal", java.io.Writer.class).invoke(bean, xml);
            Object back = type.getMethod("unmarshal", java.io.Reader.class).invoke(null, new StringReader(xml.toString()));
            assertEquals(type.getName(), values(bean), values(back));
        }
    }

    @Test
    public void readsTheXmlAHostSends() throws Exception {
        // The attribute strings are read as a long, an int and a boolean.
        EMVXMLAuthorisationResponse auth = EMVXMLAuthorisationResponse.unmarshal(new StringReader(
                "<EMVXMLAuthorisationResponse authorisation-id=\"42\" authorisation-decision=\"1\" ICCTransaction=\"true\">"
                + "<authorisation-code>AB12</authorisation-code></EMVXMLAuthorisationResponse>"));
        assertEquals(42L, auth.getAuthorisationId());
        assertEquals(1, auth.getAuthorisationDecision());
        assertTrue(auth.getICCTransaction());
        assertEquals("AB12", auth.getAuthorisationCode());

        Fileset files = Fileset.unmarshal(new StringReader("<fileset><file size=\"3\"><name>a.zip</name></file>"
                + "<file size=\"4\"><name>b.zip</name></file></fileset>"));
        // Both file elements are read as an array, in document order.
        assertEquals(2, files.getFile().length);
        assertEquals("b.zip", files.getFile()[1].getName());
        assertEquals(4L, files.getFile()[1].getSize());
    }
}
