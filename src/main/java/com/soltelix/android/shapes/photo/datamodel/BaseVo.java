/*
 * Abstract base for a shape record. It holds the image id, audio hint, base point and rotation
 * angle passed at construction, plus two hint lists. The lists stay null until a subclass's
 * initHints picks two string-array resource ids and hands them to loadConcreateHints. The parsers
 * call initHints right after building each record.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

abstract public class BaseVo {
    private String imageId;
    private PointF basePoint;
    private float rotationAngle;
    private String audioHint;

    /**
     * Both lists are null until initHints has run, so callers of the getters must make sure it was
     * called first.
     */
    private List<String> canYouFindHints;
    private List<String> weAreLookingForHints;

    private void init(String imageId, String audioHint, PointF basePoint, float rotationAngle) {
        this.imageId = imageId;
        this.basePoint = basePoint;
        this.rotationAngle = rotationAngle;
        this.audioHint = audioHint;
    }

    /**
     * Sets the base point to (0,0) and the rotation angle to 0.
     */
    public BaseVo(String imageId, String audioHint) {
        init(imageId, audioHint, new PointF(0, 0), 0);
    }

    public BaseVo(String imageId, String audioHint, PointF basePoint, float rotationAngle) {
        init(imageId, audioHint, basePoint, rotationAngle);
    }

    public String getImageId() {
        return imageId;
    }

    public String getAudioHint() {
        return audioHint;
    }

    public PointF getBasePoint() {
        return basePoint;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    private void setCanYouFindHints(List<String> canYouFindHints) {
        this.canYouFindHints = canYouFindHints;
    }

    public List<String> getCanYouFindHints() {
        return canYouFindHints;
    }

    private void setWeAreLookingForHints(List<String> weAreLookingForHints) {
        this.weAreLookingForHints = weAreLookingForHints;
    }

    public List<String> getWeAreLookingForHints() {
        return weAreLookingForHints;
    }

    abstract public void initHints(Context context);

    /**
     * Reads both arrays from the context's resources and wraps each with Arrays.asList. The stored
     * lists are therefore fixed-size views of those arrays, and an id absent from the resources
     * makes getStringArray throw.
     */
    protected void loadConcreateHints(int canYouFindHintsArrayID, int weAreLookingForArrayID, Context context) {
        String[] canYouFindHintsArray = context.getResources().getStringArray(
                canYouFindHintsArrayID);
        setCanYouFindHints(Arrays.asList(canYouFindHintsArray));

        String[] weAreLookingForArray = context.getResources().getStringArray(
                weAreLookingForArrayID);
        setWeAreLookingForHints(Arrays.asList(weAreLookingForArray));
    }
}
