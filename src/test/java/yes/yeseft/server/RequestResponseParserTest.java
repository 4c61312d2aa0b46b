package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import yes.yeseft.server.plugins.impl.CheckInput;

public class RequestResponseParserTest {

    @Test
    public void requestFieldsAreReadUpToTheEndRecord() throws Exception {
        RequestResponseParser parser = new RequestResponseParser();
        TransactionRequest preset = new TransactionRequest();
        parser.setTransacionReqObj(preset);
        TransactionRequest request = parser.parseRequest(
                " 2=20\r\n4=1234\n5=1500\n8=1\n\n95=T12\n96=12;4560|13;2000\n97=R1\n77=x\n99=0\n2=35\0\0");
        assertSame(preset, request);
        assertEquals(20, request.getTxnType());
        assertEquals(1234, request.getAmount());
        assertTrue(request.isKeyedOffline());
        assertEquals("T12", request.getTargetReference());
        assertEquals("12;4560|13;2000", request.getTxnList());
        assertEquals("R1", request.getTxnReference());

        // Not complete yet: no request.
        assertNull(new RequestResponseParser().parseRequest("2=0\n4=100\n9"));
        assertNull(new RequestResponseParser().parseRequest(""));
    }

    @Test
    public void badRecordsRejectTheRequest() {
        String[] bad = {"2=sale\n99=0", "4=\n99=0", "hello\n99=0", "x=1\n99=0", "8=2\n99=0"};
        for (String message : bad) {
            try {
                new RequestResponseParser().parseRequest(message);
                fail(message);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void responsesAreWrittenAloneAndTogether() {
        TransactionResponse first = new TransactionResponse();
        first.setTxnResult(1);
        first.setTotalAmount(3500);
        first.setReceiptNumber(7);
        first.setTxnReference("R1");
        assertEquals("1=1\n2=0\n3=0\n6=3500\n7=0\n41=7\n97=R1\n99=0", RequestResponseParser.prepareResponse(first));

        TransactionResponse later = new TransactionResponse();
        later.setTargetReference("T12");
        later.setContinueTxnFlag(true);
        assertEquals("0=1\n1=1\n2=0\n3=0\n6=3500\n7=0\n41=7\n97=R1\n"
                + "0=2\n1=0\n2=0\n3=0\n6=0\n7=0\n41=0\n95=T12\n98=1\n99=0",
                RequestResponseParser.prepareResponse(new TransactionResponse[] {first, later}));

        first.clearContents();
        assertEquals("1=0\n2=0\n3=0\n6=0\n7=0\n41=0\n99=0", RequestResponseParser.prepareResponse(first));
    }

    @Test
    public void checkInputWantsNumberedRecordsOfPrintableText() {
        assertTrue(CheckInput.checkInput("2=0\r\n4=100\n99=0\n\0\0\0"));
        assertFalse(CheckInput.checkInput("2=0\nabc\n99=0"));
        assertFalse(CheckInput.checkInput("A=1\n99=0"));
        assertFalse(CheckInput.checkInput("97=a\u0001b\n99=0"));
        assertFalse(CheckInput.checkInput("  "));
        assertFalse(CheckInput.checkInput(null));
    }
}
