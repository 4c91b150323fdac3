package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.model.AudioSourceKind;
import org.renvaren.app.util.TextUtils;

/**
 * Section
 * <p/> 
 * An indexed audio section with an audio filename, a timing filename, a source type and a list
 * of timing segments.
 */
public class Section {
    private int index;
    private String filename;
    private String timingFilename;
    private AudioSourceKind type;
    private List segments;
    
    public Section() {
        segments = new ArrayList();
        // Every new section starts with the assets source kind until setType is called.
        setType(AudioSourceKind.ASSETS);
    }
    /**
     * Returns the index of the section.
     */
    public int getIndex() {
        return index;
    }
    
    public Timing addSegment(String aStart, String aEnd, String aRefs) {
        Timing seg = new Timing(aStart, aEnd, aRefs);
        segments.add(seg);
        
        return seg;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    public void setType(AudioSourceKind type) {
        this.type = type;
    }
    public String getFilename() {
        return filename;
    }
    public void setTimingFilename(String timingFilename) {
        this.timingFilename = timingFilename;
    }
    /** Finds the first segment whose start and end enclose the given time.
     * @param aStartTime
     */
    public Timing findSegment(int aStartTime) {
        for (Iterator it = segments.iterator(); it.hasNext();) {
            Timing trecord = (Timing) it.next();
            // Both ends are inclusive. If segments touch, for example one ending at 5000 and the
            // next starting at 5000, a time of 5000 returns the earlier one in list order.
            if ((aStartTime >= trecord.getStartMs()) && (aStartTime <= trecord.getEndMs())) {
                return (trecord);
            }
        }
        return null;
    }
    /** Finds the segment given a verse designator.
     * This looks for an exact match in the segment text field,
     * or else for a segment whose text starts with the designator followed by "a"
     * (for example 3a).
     * @param aVerse
     */
    public Timing findSegmentByCode(String aVerse) {
        // For "3" this accepts "3" and anything starting with "3a", such as "3ab". It does not
        // accept "31a" or "3b".
        String alpha = aVerse + "a";
        for (Iterator it = segments.iterator(); it.hasNext();) {
            Timing trecord = (Timing) it.next();
            if (trecord.getText().equals(aVerse) || trecord.getText().startsWith(alpha)) {
                return trecord;
            }
        }
        return null;
    }
    /**
     * Returns whether a timing filename is set.
     */
    public boolean hasTimingFilename() {
        return TextUtils.isNotBlank(timingFilename);
    }
    
    /** Returns whether this section has segments.
     */
    public boolean hasSegments() {
        return segments.size() > 0;
    }
    public List getSegments() {
        return segments;
    }
    /** Retrieves the first segment, or null if there is none.
     */
    public Timing getFirstSegment() {
        return segments.size() > 0 ? (Timing) segments.get(0) : null;
    }
    /** Retrieves the last segment.
     */
    public Timing getLastSegment() {
        // Callers must check hasSegments() first; on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        return (Timing) segments.get(segments.size() - 1);
    }
    public AudioSourceKind getType() {
        return type;
    }
    public String getTimingFilename() {
        return timingFilename;
    }
}
