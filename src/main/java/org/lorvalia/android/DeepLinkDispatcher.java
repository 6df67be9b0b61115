/*
 * Turns the URI of an incoming activity intent into a launched screen and reports the outcome.
 * dispatchIntent takes the first matching DeepLinkEntry and merges its path placeholders and query
 * parameters into a Bundle. It then either builds an Intent for an activity class or reflectively
 * calls a static method that returns an Intent or a TaskStackBuilder. Each returned outcome goes
 * through sendResult, which broadcasts it locally and returns it as a DeepLinkResult.
 */
package org.lorvalia.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.airbnb.deeplinkdispatch.DeepLinkUri;
import com.airbnb.deeplinkdispatch.Parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DeepLinkDispatcher {
    private static final String TAG;
    /**
     * Parsers are consulted in list order; this class holds only the single AppDeepLinkParser
     * given to the constructor.
     */
    private final List<? extends Parser> parsers;

    static {
        TAG = DeepLinkDispatcher.class.getSimpleName();
    }

    public DeepLinkDispatcher(AppDeepLinkParser deepLinkParser) {
        this.parsers = Arrays.asList(new AppDeepLinkParser[]{deepLinkParser});
    }

    private DeepLinkEntry findEntry(String url) {
        for (Parser parser : this.parsers) {
            DeepLinkEntry entry = parser.parseUri(url);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Dispatches the activity's own launching intent; a null activity is rejected here before any
     * lookup.
     */
    public DeepLinkResult dispatch(Activity activity) {
        if (activity != null) {
            return dispatchIntent(activity, activity.getIntent());
        }
        throw new NullPointerException("activity == null");
    }

    public DeepLinkResult dispatchIntent(Activity activity, Intent sourceIntent) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        } else if (sourceIntent == null) {
            throw new NullPointerException("sourceIntent == null");
        } else {
            Uri uri = sourceIntent.getData();
            // An intent without data is reported as a failure with a null URI, which the broadcast
            // turns into an empty URI string.
            if (uri == null) {
                return sendResult(activity, false, null, "No Uri in given activity's intent.");
            }
            String url = uri.toString();
            DeepLinkEntry entry = findEntry(url);
            if (entry != null) {
                DeepLinkUri deepLinkUri = DeepLinkUri.parse(url);
                // Starts from the template's placeholder values, for example trip_id for a
                // /ride/{trip_id}/map link; query parameters are then layered on top.
                Map<String, String> parameters = entry.getParameters(url);
                for (String queryParameter : deepLinkUri.queryParameterNames()) {
                    for (String queryParameterValue : deepLinkUri.queryParameterValues(queryParameter)) {
                        // A query name that repeats a path name only logs a warning, and the query
                        // value still replaces the path value. For a repeated query name the last
                        // value wins, because each put overwrites the previous one.
                        if (parameters.containsKey(queryParameter)) {
                            Log.w(TAG, "Duplicate parameter name in path and query param: " + queryParameter);
                        }
                        parameters.put(queryParameter, queryParameterValue);
                    }
                }
                // Added after the query loop, so this key overrides any path or query parameter of
                // the same name.
                parameters.put("deep_link_uri", uri.toString());
                // Copies the source extras first, then writes the string parameters over them, so
                // a parameter beats an extra with the same key.
                Bundle bundle = sourceIntent.getExtras() != null ? new Bundle(sourceIntent.getExtras()) : new Bundle();
                for (Map.Entry<String, String> param : parameters.entrySet()) {
                    bundle.putString(param.getKey(), param.getValue());
                }
                TaskStackBuilder taskStackBuilder = null;
                Intent intent = null;
                try {
                    Class<?> clazz = entry.getActivityClass();
                    Method method;
                    if (entry.getType() == DeepLinkEntry.Type.CLASS) {
                        intent = new Intent(activity, clazz);
                    } else {
                        try {
                            // First looks for a method taking only a Context. If there is none,
                            // the catch below retries with (Context, Bundle). If that also fails,
                            // the exception reaches the outer catch as a non-existent method.
                            method = clazz.getMethod(entry.getMethod(), new Class[]{Context.class});
                            if (method.getReturnType().equals(TaskStackBuilder.class)) {
                                // The class object is passed as receiver, which reflection ignores
                                // for a static method; this one-argument form gets no bundle, but
                                // the bundle is put onto the resulting intent later.
                                taskStackBuilder = (TaskStackBuilder) method.invoke(clazz, new Object[]{activity});
                                if (taskStackBuilder.getIntentCount() != 0) {
                                    // Editing the last intent in the stack puts the extras and
                                    // flag set below onto the top-most screen.
                                    intent = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
                                } else {
                                    // An empty stack has nothing to start, so it counts as a
                                    // failure.
                                    return sendResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod() + " intents length == 0");
                                }
                            } else {
                                intent = (Intent) method.invoke(clazz, new Object[]{activity});
                            }
                        } catch (NoSuchMethodException e) {
                            method = clazz.getMethod(entry.getMethod(), new Class[]{Context.class, Bundle.class});
                            if (method.getReturnType().equals(TaskStackBuilder.class)) {
                                taskStackBuilder = (TaskStackBuilder) method.invoke(clazz, new Object[]{activity, bundle});
                                if (taskStackBuilder.getIntentCount() != 0) {
                                    intent = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
                                } else {
                                    return sendResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod() + " intents length == 0");
                                }
                            } else {
                                intent = (Intent) method.invoke(clazz, new Object[]{activity, bundle});
                            }
                        }
                    }
                    // Action and data are copied from the source intent only when the built intent
                    // has none of its own.
                    if (intent.getAction() == null) {
                        intent.setAction(sourceIntent.getAction());
                    }
                    if (intent.getData() == null) {
                        intent.setData(sourceIntent.getData());
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("is_deep_link_flag", true);
                    intent.putExtra("android.intent.extra.REFERRER", uri);
                    if (activity.getCallingActivity() != null) {
                        // pass the result on to the activity that started this one
                        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    }
                    if (taskStackBuilder != null) {
                        taskStackBuilder.startActivities();
                    } else {
                        activity.startActivity(intent);
                    }
                    return sendResult(activity, true, uri, null);
                } catch (NoSuchMethodException e) {
                    return sendResult(activity, false, uri, "Deep link to non-existent method: " + entry.getMethod());
                } catch (IllegalAccessException | InvocationTargetException e) {
                    return sendResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod());
                }
            }
            return sendResult(activity, false, uri, "No registered entity to handle deep link: " + uri.toString());
        }
    }

    /**
     * Broadcasts first and then returns the same outcome; the result carries a null URI string
     * where the broadcast carries an empty one.
     */
    private static DeepLinkResult sendResult(Context context, boolean success, Uri uri, String error) {
        broadcastResult(context, !success, uri, error);
        return new DeepLinkResult(success, uri != null ? uri.toString() : null, error);
    }

    /**
     * Sends the outcome only within the app via LocalBroadcastManager. The flag is inverted on the
     * way in and inverted back into EXTRA_SUCCESSFUL, so that extra equals the original success
     * value, and an error message is attached only on failure.
     */
    private static void broadcastResult(Context context, boolean failed, Uri uri, String error) {
        Intent intent = new Intent();
        intent.setAction("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION");
        intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_URI", uri != null ? uri.toString() : "");
        intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL", !failed);
        if (failed) {
            intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE", error);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
