/*
 * Runs off the UI thread after a page finishes loading, pauses 800 ms, then sends an empty Message
 * to the handler held by the WebviewActivity reached through the WebPageClient.
 */
package com.tormenix.activity;

import android.os.Message;

final class DelayedMessageTask implements Runnable
{

    private WebPageClient client;

    DelayedMessageTask(WebPageClient webpageclient)
    {
        client = webpageclient;
    }

    @Override
    public final void run()
    {
        // wait briefly before notifying the activity's handler
        try
        {
            Thread.sleep(800L);
        }
        catch (Exception exception)
        {
            // An interrupted sleep is only logged, and the message is still sent.
            exception.printStackTrace();
        }
        client.activity.handler.sendMessage(new Message());
    }
}
