package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Starts image loads for a context: with(context).load(source) gives a DrawableRequestBuilder
 * that is configured and then put into an ImageView.
 */
public class RequestManager {

    private final Context context;

    private RequestManager(Context context) {
        this.context = context;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext());
    }

    /**
     * An http(s) URL or a local file path.
     */
    public DrawableRequestBuilder<String> load(String url) {
        return new DrawableRequestBuilder<>(context, url);
    }

    /**
     * A content, file or http(s) Uri.
     */
    public DrawableRequestBuilder<Uri> load(Uri uri) {
        return new DrawableRequestBuilder<>(context, uri);
    }
}
