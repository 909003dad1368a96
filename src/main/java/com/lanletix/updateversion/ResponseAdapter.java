/*
 * Converts a raw version-check response into a VersionEntity, with null meaning failure.
 */
package com.lanletix.updateversion;

public abstract class ResponseAdapter {
    public abstract VersionEntity getResponseVersionEntity(String response);
}
