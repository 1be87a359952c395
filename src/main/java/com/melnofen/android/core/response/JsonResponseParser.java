package com.melnofen.android.core.response;

import com.melnofen.common.AppLog;
import com.melnofen.common.data.ResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * {@link ResponseParser} implementation for parsing a single
 * {@link JSONObject} from the feed. The {@link JSONObject} is expected to be
 * returned to a callback for handling the specific behavior of the object.
 */
public abstract class JsonResponseParser implements ResponseParser {
    /**
     * Set when reading or parsing fails. onParsed is not called in that case.
     */
    protected boolean hasError;
    protected String errorMessage;

    /**
     * @param stream
     *            the network data to be parsed
     */
    public void parseStream(InputStream stream) {
        StringBuilder json = new StringBuilder();
        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        JSONObject jsonObject;
        try {
            while ((line = br.readLine()) != null) {
                json.append(line);
            }
            // Lines are joined with no separator before parsing. The top-level value must be a
            // JSON object.
            jsonObject = (JSONObject)new JSONTokener(json.toString()).nextValue();
        } catch (IOException e1) {
            errorMessage = "Unable to parse json response.";
            AppLog.error(errorMessage, e1);
            hasError = true;
            return;
        } catch (JSONException e) {
            errorMessage = "Unable to parse json object";
            AppLog.error(errorMessage, e);
            hasError = true;
            return;
        } finally {
            // The stream is closed on every path, and errors while closing it are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        // The stream is already closed when the parsed object is handed on
        onParsed(jsonObject);
    }

    protected abstract void onParsed(JSONObject jsonObject);
}
