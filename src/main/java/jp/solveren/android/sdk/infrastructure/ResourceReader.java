/*
 * Reads a raw Android resource as text line by line, returning everything read so far even when an
 * IOException stops the loop.
 */
package jp.solveren.android.sdk.infrastructure;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceReader {

    public static String readRawResource(Context context, int resourceId) {
        StringBuffer buffer = new StringBuffer();

        try {
            InputStream resourceStream = context.getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(resourceStream));

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets a "\n" back; non-empty
                // results therefore end with a newline, and "\r\n" endings come back as "\n".
                buffer.append(line + "\n");
            }

            resourceStream.close();
            reader.close();
        } catch (IOException e) {
            // 入力エラーが発生した場合は、それまでに読み込んだ内容を返却する
        }

        return buffer.toString();
    }

}
