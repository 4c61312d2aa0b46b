package yes.api.parameters;

import java.io.Serializable;

/** Serializable SOAP bean base of every yes.api.parameters.response class. */
public class APIResponseParameter implements Serializable
{
    private int status;

    public APIResponseParameter()
    {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
