package com.priverix.sportlinked.networking;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

// prevents us from doing several identical GET-calls in parallel.
// so if we need three times information about the same url, only do the call only once (giving it to all three callers).
//
// this interceptor does NOT cache anything itself.
public class MultiplexInterceptor implements Interceptor
{
    /**
     * Shared by every instance, keyed by the full URL string. The map itself is also the monitor
     * for wait() and notifyAll(), so every check and change of an entry happens while holding it.
     */
    public static final Map<String, InFlightCall> executingGETCallPerUrl = Collections.synchronizedMap(new HashMap<>());
    public long timeoutSeconds;

    public MultiplexInterceptor(long timeoutSeconds)
    {
        this.timeoutSeconds = timeoutSeconds;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException
    {
        // Only GET calls are shared. Every other method always goes straight to the network.
        if ("GET".equals(chain.request().method()) == false)
            return chain.proceed(chain.request());

        String url = chain.request().url().toString();
        InFlightCall inFlightCall;
        Response result;
        Request cachedRequest = null;
        synchronized (executingGETCallPerUrl)
        {
            if (executingGETCallPerUrl.containsKey(url))
            {
                executingGETCallPerUrl.get(url).addWaiter();

                // otherwise wait until we are finished.
                // after waiting that first call will have filled the caches for me too, and we can just
                // execute the same call again, and receive the cached result.
                long startTime = System.currentTimeMillis();
                // notifyAll() wakes the waiters of every URL, not just this one. So after each
                // wake-up the loop checks again whether this URL's call is done.
                while (executingGETCallPerUrl.get(url).isDone() == false)
                {
                    try
                    {
                        // Time left until the deadline. For example, with timeoutSeconds 30 and 12
                        // s already spent, the wait is 18000 ms.
                        long pollInterval = Math.max(1, startTime + timeoutSeconds*1000 - System.currentTimeMillis());
                        executingGETCallPerUrl.wait(pollInterval);
                        if (System.currentTimeMillis() > startTime + (timeoutSeconds*1000))
                        {
                            executingGETCallPerUrl.get(url).removeWaiter(); // give up our claim on the call
                            throw new IOException("timed out waiting for other call to " + url);
                        }
                    } catch (InterruptedException e)
                    {
                        executingGETCallPerUrl.get(url).removeWaiter(); // give up our claim on the call
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("interrupted waiting for other call to " + url);
                    }
                }
                // The last caller to leave removes the entry, so the next GET for this URL starts
                // a new network call.
                boolean noMoreWaiters = executingGETCallPerUrl.get(url).removeWaiter();
                IOException error = executingGETCallPerUrl.get(url).getError();
                if (noMoreWaiters)
                    executingGETCallPerUrl.remove(url);
                if (error != null)
                    throw error;
                // The shared call has already run, so this caller asks OkHttp to answer from its
                // cache only, once the map is let go.
                cachedRequest = chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                inFlightCall = null;
            }
            else
            {
                // The count starts at 1 for the caller that runs the call. The background thread below
                // drops that claim.
                inFlightCall = new InFlightCall() {
                    private int waiters = 1;
                    private IOException error;
                    private boolean finished = false;
                    @Override
                    public void addWaiter() { waiters++; }
                    @Override
                    public boolean isDone() { return finished || error != null; }
                    @Override
                    public void setError(IOException error) { this.error = error; }
                    @Override
                    public IOException getError() { return error; }
                    @Override
                    public boolean removeWaiter() { return --waiters <= 0; }
                    @Override
                    public void markFinished() { finished = true; }
                };
                executingGETCallPerUrl.put(url, inFlightCall);
            }
            result = null;
        }
        if (cachedRequest != null)
        {
            // An answer the cache did not keep (not cacheable, or not stored) is asked again.
            Response cached = chain.proceed(cachedRequest);
            if (cached.code() != 504)
                return cached;
            cached.close();
            return chain.proceed(chain.request());
        }

        try
        {
            result = chain.proceed(chain.request());
            // reads the whole body now, which fills the cache before a waiter asks it
            result.peekBody(Long.MAX_VALUE);
            inFlightCall.markFinished();
        }
        catch(IOException error)
        {
            inFlightCall.setError(error);
        }
        // Wakes all waiters after a 50 ms pause, then drops the executing caller's own claim. The
        // entry is removed when no waiter is left.
        new Thread()
        {
            @Override
            public void run()
            {
                try { sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
                synchronized (executingGETCallPerUrl)
                {
                    executingGETCallPerUrl.notifyAll();
                }
                synchronized (executingGETCallPerUrl)
                {
                    InFlightCall finishedCall = executingGETCallPerUrl.get(url);
                    if (finishedCall != null)
                    {
                        if (finishedCall.removeWaiter())
                            executingGETCallPerUrl.remove(url);
                    }
                }
            }
        }.start();
        // The executing caller throws the same error the waiters get.
        if (inFlightCall.getError() != null)
            throw inFlightCall.getError();
        else
            return result;
    }

    public interface InFlightCall
    {
        void addWaiter();
        boolean isDone();
        void setError(IOException error);
        IOException getError();
        // returns true when no waiters are left
        boolean removeWaiter();
        void markFinished();
    }
}
