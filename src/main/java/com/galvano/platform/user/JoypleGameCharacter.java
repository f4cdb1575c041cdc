/*
 * Holds one game character's identity and stats in fixed fields plus a replaceable extra-info
 * string, and builds a URL-encoded "character_id=...;" header fragment from its id. Two
 * package-private comparison methods check it field by field against another character or against
 * a character-info entry from the account model. The user service in this package uses these
 * comparisons to decide whether a character update has to be sent to the server, so the field set
 * compared here must match the fields that request sends.
 */
package com.galvano.platform.user;

import androidx.annotation.NonNull;

import com.galvano.platform.account.model.JoypleGameCharacterInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JoypleGameCharacter {

    private final String mCharacterId;
    private final String mServerId;
    private final String mName;
    private final String mJob;
    private final int mLevel;
    private final String mWorldId;
    /**
     * Starts as "" and setExtraInfo turns null into "", so this field never holds null and both
     * comparison methods can call equals on it directly.
     */
    private String mExtraInfo = "";

    public JoypleGameCharacter(@NonNull String characterId,
                               @NonNull String serverId,
                               @NonNull String name,
                               @NonNull String job,
                               int level,
                               @NonNull String worldId) {

        this.mCharacterId = characterId;
        this.mServerId = serverId;
        this.mName = name;
        this.mJob = job;
        this.mLevel = level;
        this.mWorldId = worldId;
    }

    public String getCharacterId() {
        return mCharacterId;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * The id is URL-encoded as UTF-8. If that charset is reported unsupported, the exception is
     * swallowed and the raw id is used. For example, the id "a b" yields "character_id=a+b;".
     */
    public String getHeaderValue() {
        String characterId = mCharacterId;
        try {
            characterId = URLEncoder.encode(mCharacterId, "UTF-8");
        }catch (UnsupportedEncodingException e) {}

        StringBuilder headerValue = new StringBuilder();
        headerValue.append("character_id=");
        headerValue.append(characterId);
        headerValue.append(";");
        return headerValue.toString();
    }

    public String getJob() {
        return mJob;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getWorldId() {
        return mWorldId;
    }

    /**
     * Returns true only when the level and all six string fields match. Null strings on the
     * argument are read as "", so they match only an empty local value. A null argument gives
     * false, which callers rely on to mean "differs".
     */
    boolean isEqulCharacter(JoypleGameCharacter value) {

        if (value == null)
            return false;

        String characterId = value.getCharacterId() == null ? "" : value.getCharacterId();
        String serverId = value.getServerId() == null ? "" : value.getServerId();
        String name = value.getName() == null ? "" : value.getName();
        String job = value.getJob() == null ? "" : value.getJob();
        String worldId = value.getWorldId() == null ? "" : value.getWorldId();
        String extraInfo = value.getExtraInfo() == null ? "" : value.getExtraInfo();

        return mLevel == value.getLevel()
                && mCharacterId.equals(characterId)
                && mServerId.equals(serverId)
                && mName.equals(name)
                && mJob.equals(job)
                && mWorldId.equals(worldId)
                && mExtraInfo.equals(extraInfo);
    }

    /**
     * Mapping null to "" keeps the non-null invariant that the comparisons depend on.
     */
    public void setExtraInfo(String extraInfo) {
        this.mExtraInfo = extraInfo == null ? "" : extraInfo;
    }

    @NonNull
    @Override
    public String toString() {
        return "JoypleGameCharacter{" +
                "mCharacterId='" + mCharacterId + '\'' +
                ", mServerId='" + mServerId + '\'' +
                ", mName='" + mName + '\'' +
                ", mJob='" + mJob + '\'' +
                ", mLevel=" + mLevel + '\'' +
                ", mWorldId=" + mWorldId +
                ", mExtraInfo='" + mExtraInfo + '\'' +
                '}';
    }

    /**
     * Same rule as the overload above, applied to the account model. The user service passes the
     * profile entry it found by character id, which is null when no entry matched, and the
     * comparison then gives false.
     */
    boolean isEqulCharacter(JoypleGameCharacterInfo value) {
        if (value == null)
            return false;

        String characterId = value.getCharacterId() == null ? "" : value.getCharacterId();
        String serverId = value.getServerId() == null ? "" : value.getServerId();
        String name = value.getName() == null ? "" : value.getName();
        String job = value.getJob() == null ? "" : value.getJob();
        String worldId = value.getWorldId() == null ? "" : value.getWorldId();
        String extraInfo = value.getExtraInfo() == null ? "" : value.getExtraInfo();

        return mLevel == value.getLevel()
                && mCharacterId.equals(characterId)
                && mServerId.equals(serverId)
                && mName.equals(name)
                && mJob.equals(job)
                && mWorldId.equals(worldId)
                && mExtraInfo.equals(extraInfo);
    }
}
