/*
 * Turns an Apache HttpResponse into the callbacks onStart, onSuccess, onFailure and onFinish,
 * which subclasses override. When the handler is constructed on a thread with a Looper, each
 * message goes through a Handler to that thread, so the callbacks run there. Without a Looper, the
 * callbacks run synchronously on the thread that sends them. sendResponseMessage reads the body as
 * a string and treats any status of 300 or above as a failure.
 */
package com.network.http.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseHandler
{
    private Handler handler;

    public ResponseHandler()
    {
        // On a thread without a looper, such as a plain worker thread, handler stays null and
        // dispatchMessage calls handleResponseMessage directly.
        if (Looper.myLooper() != null)
        {
            handler = new Handler() {
            	@Override
            	public void handleMessage(Message message) {
                    handleResponseMessage(message);
            	}
            };
        }
    }

    public void onStart() {}
    public void onFinish() {}
    public void onSuccess(String content) {}
    /**
     * The two-argument forms forward to the one-argument ones, so a subclass may override either.
     */
    public void onSuccess(int statusCode, String content) { onSuccess(content); } 
    public void onFailure(Throwable e) {}
    public void onFailure(Throwable error, String content) { onFailure(error); } 

    protected void sendSuccessMessage(int statusCode, String responseBody)
    {
        // Payload is Object[]{Integer status, String body}; handleResponseMessage unpacks it in this
        // order.
        dispatchMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] {
            new Integer(statusCode), responseBody }));
    }

    protected void sendFailureMessage(Throwable e, String responseBody)
    {
        dispatchMessage(obtainMessage(FAILURE_MESSAGE, new Object[] {
            e, responseBody }));
    }

    /**
     * The bytes are decoded with the platform default charset; a null array stays null.
     */
    protected void sendFailureMessage(Throwable e, byte[] responseBody)
    {
        sendFailureMessage(e, responseBody == null ? null : new String(responseBody));
    }

    protected void sendStartMessage()
    {
        dispatchMessage(obtainMessage(START_MESSAGE, null));
    }

    protected void sendFinishMessage()
    {
        dispatchMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    protected void handleSuccess(int statusCode, String responseBody)
    {
        onSuccess(statusCode, responseBody);
    }

    protected void handleFailure(Throwable e, String responseBody)
    {
        onFailure(e, responseBody);
    }

    protected void handleResponseMessage(Message message)
    {
        switch (message.what)
        {
            case SUCCESS_MESSAGE :
            {
                Object[] response = (Object[]) message.obj;
                handleSuccess(((Integer) response[0]).intValue(),
                              (String) response[1]);
                break;
            }
            case FAILURE_MESSAGE :
            {
                Object[] response = (Object[]) message.obj;
                handleFailure((Throwable) response[0],
                              (String) response[1]);
                break;
            }
            case START_MESSAGE :
            {
                onStart();
                break;
            }
            case FINISH_MESSAGE :
            {
                onFinish();
                break;
            }
        }
    }

    protected void dispatchMessage(Message message)
    {
        if (handler != null)
        {
            handler.sendMessage(message);
        }
        else
        {
            handleResponseMessage(message);
        }
    }

    /**
     * With a handler, the message comes from its pool and targets it. Otherwise a plain Message is
     * enough, because dispatchMessage then handles it directly.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    /**
     * Sends only a success or a failure message. Start and finish must be sent separately by the
     * caller through sendStartMessage and sendFinishMessage.
     */
    void sendResponseMessage(HttpResponse response)
    {
        StatusLine status = response.getStatusLine();

        String result = null;
        try
        {
            HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                // BufferedHttpEntity reads the whole body into memory; UTF-8 is used only when the
                // response declares no charset.
                result = EntityUtils.toString(new BufferedHttpEntity(entity),
                                              "UTF-8");
            }
        }
        catch (IOException e)
        {
            // A read error reports failure with a null body before the status is looked at.
            sendFailureMessage(e, (String) null);
            return;
        }
        // Example: 200 or 204 counts as success, with a null body when there is no entity. 301 or
        // 404 counts as failure, with an HttpResponseException carrying the code and reason plus
        // any body.
        if (status.getStatusCode() >= 300)
        {
            sendFailureMessage(
                new HttpResponseException(
                    status.getStatusCode(),
                    status.getReasonPhrase()),
                    result);
        }
        else
        {
            sendSuccessMessage(status.getStatusCode(), result);
        }
    }

    /**
     * The four codes must stay distinct, since handleResponseMessage switches on them.
     */
    private static final int SUCCESS_MESSAGE = 0;
    private static final int FAILURE_MESSAGE = 1;
    private static final int START_MESSAGE   = 2;
    private static final int FINISH_MESSAGE  = 3;
}
