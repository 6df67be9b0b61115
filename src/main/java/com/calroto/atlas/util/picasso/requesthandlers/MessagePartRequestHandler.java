/*
 * Lets Picasso load images stored as message parts. canHandleRequest accepts only "layer"-scheme
 * URIs with exactly four path segments whose third is "parts". load resolves the URI through the
 * LayerClient and streams the part's data at once if its content is ready, or after downloading it
 * otherwise.
 */
package com.calroto.atlas.util.picasso.requesthandlers;

import android.net.Uri;

import com.calroto.atlas.util.Util;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Queryable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Okio;

public class MessagePartRequestHandler extends RequestHandler {
    private final LayerClient mLayerClient;

    public MessagePartRequestHandler(LayerClient layerClient) {
        this.mLayerClient = layerClient;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        if (!"layer".equals(uri.getScheme())) {
            return false;
        }

        // handle arbitrary message part uri's
        List<String> segments = uri.getPathSegments();
        // For example, segments a/b/parts/c pass, while a/b/parts or a/b/data/c are rejected.
        if (segments.size() != 4) return false;
        if (!segments.get(2).equals("parts")) return false;
        return true;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Queryable queryable = mLayerClient.get(request.uri);

        // A URI that resolves to nothing, or to something other than a part, yields null instead
        // of an exception.
        if (!(queryable instanceof MessagePart)) {
            return null;
        }

        MessagePart part = (MessagePart) queryable;

        if (part.isContentReady()) {
            return new Result(Okio.source(part.getDataStream()), Picasso.LoadedFrom.DISK);
        }

        // Blocks this Picasso worker thread for up to three minutes; a failed download ends the
        // load with null.
        boolean partResult = Util.downloadMessagePart(mLayerClient, part, 3, TimeUnit.MINUTES);
        if (!partResult) {
            return null;
        }

        return new Result(Okio.source(part.getDataStream()), Picasso.LoadedFrom.NETWORK);
    }
}
