/*
 * A checked exception that carries a message, a reason, an integer severity and an optional
 * wrapped exception. The constructors fill a growing subset of these, and setters can change them
 * later. getMessage joins the three text values into one line, and the stack-trace methods print
 * the wrapped exception's trace whenever one is present.
 */
package yes.objects;

public class YESException extends Exception implements YESSerializableObject 
{
        
    /**
     * Stays 0 unless the four-argument constructor or setSeverity changes it.
     */
    protected int severity = 0; 
    protected String message; 
    protected String reason;
    /**
     * Kept only in this field and not passed to super, so getCause() returns null unless initCause
     * is called.
     */
    protected Exception exception = null;
    
    public YESException()
    {
        super(); 
    }
    
    public YESException(String message)
    {
        super(message); 
        this.message = message; 
    }
    
    public YESException(String message, Exception exception)
    {
        super(message); 
        this.message = message; 
        this.exception = exception; 
    }
    
    public YESException(String message, String reason, Exception exception)
    {
        super(message);
        this.message = message; 
        this.reason = reason;
        this.exception = exception; 
    }
    
    public YESException(int severity, String message, String reason, Exception exception)
    {
        super(message); 
        this.message = message; 
        this.reason = reason;
        this.severity = severity;
        this.exception = exception; 
    }
    

    public String getExceptionReason()
    {
        return reason; 
    }
    
    public void setExceptionReason(String reason)
    {
        this.reason = reason;
    }
    
    public Exception getException()
    {
        return exception; 
    }
    
    public void setException(Exception exception)
    {
        this.exception = exception; 
    }
    

    public int getSeverity() 
    { 
        return severity; 
    }
    
    public void setSeverity(int severity)
    { 
        this.severity = severity; 
    }
    
   
    public String getExceptionMessage() 
    { 
        return this.message; 
    }
    
    public void setExceptionMessage(String message) 
    { 
        this.message = message; 
    }
       
    /**
     * Overrides Throwable's message, so toString and loggers show this form; message "x", reason
     * null, severity 2 gives " [Message] : x [Reason] : null [Severity] : 2".
     */
    public String getMessage() 
    {
        String msg = " [Message] : " + message; 
        msg += " [Reason] : " + reason; 
        msg += " [Severity] : " + severity; 
        return msg;
    }

    /**
     * When a wrapped exception exists, its trace is printed instead of this one's, so the throw
     * site of this exception does not appear.
     */
    public void printStackTrace() 
    {
        if(this.exception != null )
            this.exception.printStackTrace();
        else
            super.printStackTrace();
    }
    
    public void printStackTrace(java.io.PrintStream print) 
    {
        if(this.exception != null )
            this.exception.printStackTrace(print);        
        else
            super.printStackTrace(print);
    }
    
    public void printStackTrace(java.io.PrintWriter print) 
    {
        if(this.exception != null )
            this.exception.printStackTrace(print);        
        else
            super.printStackTrace(print);
    }
    
    /**
     * Goes through printStackTrace, so it captures the same trace that the overrides choose;
     * errors from close are ignored.
     */
    public String getStackTraceString()
    {
        String stackTrace = null;
        java.io.StringWriter writer = new java.io.StringWriter();
        java.io.PrintWriter print = new java.io.PrintWriter(writer);
        this.printStackTrace(print);
        stackTrace = writer.toString();
        try {
        	print.close();
        	writer.close();
        } catch (Exception e) {
        }
        return stackTrace;
    }
}
