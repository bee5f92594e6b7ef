/*
 * Holds the four strings a passed captcha produces, which the captcha SMS request sends. parse
 * turns the captcha's JSON output into this object. A null value, a non-object or any missing
 * field ends in IllegalArgumentException, so every instance has all four fields non-blank.
 */
package com.drasavio.manager.captcha;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

public final class DHCC_SmsCaptchaResult {

    /**
     * The annotation names are the same keys the constructor reads.
     */
    @SerializedName("lot_number")
    public final String lotNumber;

    @SerializedName("captcha_output")
    public final String captchaOutput;

    @SerializedName("pass_token")
    public final String passToken;

    @SerializedName("gen_time")
    public final String genTime;

    /**
     * Throws on the first missing field, checked in this order, so no partial object is ever
     * built.
     */
    public DHCC_SmsCaptchaResult(@NonNull JsonObject result) {
        lotNumber = getRequiredString(result, "lot_number");
        captchaOutput = getRequiredString(result, "captcha_output");
        passToken = getRequiredString(result, "pass_token");
        genTime = getRequiredString(result, "gen_time");
    }

    /**
     * Despite the Nullable mark, this never returns null: it either returns an object or throws.
     */
    @Nullable
    public static DHCC_SmsCaptchaResult parse(@Nullable String resultJson) {
        if (resultJson == null) {
            throw new IllegalArgumentException("Missing verification output");
        }
        try {
            JsonElement parsed = new JsonParser().parse(resultJson);
            if (!parsed.isJsonObject()) {
                throw new IllegalArgumentException("Invalid verification output");
            }
            return new DHCC_SmsCaptchaResult(parsed.getAsJsonObject());
        } catch (RuntimeException ignored) {
            // This also catches the IllegalArgumentException from the constructor and the
            // non-object check, plus Gson parse errors. Callers therefore only ever see
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid verification output");
        }
    }

    @Nullable
    public String getLotNumber() {
        return lotNumber;
    }

    @Nullable
    public String getCaptchaOutput() {
        return captchaOutput;
    }

    @Nullable
    public String getPassToken() {
        return passToken;
    }

    @Nullable
    public String getGenTime() {
        return genTime;
    }

    /**
     * Accepts only JSON strings containing non-whitespace text; numbers, booleans, JSON null and "
     * " all throw. The returned value is untrimmed.
     */
    public static String getRequiredString(@NonNull JsonObject object, @NonNull String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()
                || element.getAsString().trim().isEmpty()) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return element.getAsString();
    }
}
