package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import org.json.JSONObject;

/**
 * Unity へ送る値を JSON にします。
 */
public interface JSONConverter<T> {
    JSONObject encodeObject(T object);
}
