/*
 * Lists the twelve signs, each tying a numeric id to resource ids for a text array, a
 * compatibility array, a name string and two view ids. Pairing two signs works by indexing one
 * sign's arrays with the other sign's id. Resources are read through a Resources object the caller
 * passes in, and nothing is cached. getZodiac maps a stored id back to its sign.
 */
package at.bravalia.zodiacmatcher.domain;

import android.content.res.Resources;

import at.bravalia.zodiacmatcher.R;

public enum Zodiac {
    ARIES(0, R.array.aries_text, R.array.aries_compatibility, R.string.aries, R.id.girl_aries, R.id.boy_aries),
    TAURUS(1, R.array.taurus_text, R.array.taurus_compatibility, R.string.taurus, R.id.girl_taurus, R.id.boy_taurus),
    GEMINI(2, R.array.gemini_text, R.array.gemini_compatibility, R.string.gemini, R.id.girl_gemini, R.id.boy_gemini),
    CANCER(3, R.array.cancer_text, R.array.cancer_compatibility, R.string.cancer, R.id.girl_cancer, R.id.boy_cancer),
    LEO(4, R.array.leo_text, R.array.leo_compatibility, R.string.leo, R.id.girl_leo, R.id.boy_leo),
    VIRGO(5, R.array.virgo_text, R.array.virgo_compatibility, R.string.virgo, R.id.girl_virgo, R.id.boy_virgo),
    LIBRA(6, R.array.libra_text, R.array.libra_compatibility, R.string.libra, R.id.girl_libra, R.id.boy_libra),
    SCORPIO(7, R.array.scorpio_text, R.array.scorpio_compatibility, R.string.scorpio, R.id.girl_scorpio, R.id.boy_scorpio),
    SAGITTARIUS(8, R.array.sagittarius_text, R.array.sagittarius_compatibility, R.string.sagittarius, R.id.girl_sagittarius, R.id.boy_sagittarius),
    CAPRICORN(9, R.array.capricorn_text, R.array.capricorn_compatibility, R.string.capricorn, R.id.girl_capricorn, R.id.boy_capricorn),
    AQUARIUS(10, R.array.aquarius_text, R.array.aquarius_compatibility, R.string.aquarius, R.id.girl_aquarius, R.id.boy_aquarius),
    PISCES(11, R.array.pisces_text, R.array.pisces_compatibility, R.string.pisces, R.id.girl_pisces, R.id.boy_pisces);

    /**
     * Ids run 0 to 11 in declaration order and serve as indexes into every sign's text and
     * compatibility arrays.
     */
    private final int id;
    private final int description;
    private final int compatibility;
    private final int stringText;
    private final int zodiacIdBoy;
    private final int zodiacIdGirl;

    /**
     * The girl view id comes before the boy id here, matching the constant arguments, even though
     * the fields are declared boy first.
     */
    private Zodiac(int id, int description, int compatibility, int stringText, int zodiacIdGirl, int zodiacIdBoy) {
        this.id = id;
        this.description = description;
        this.compatibility = compatibility;
        this.stringText = stringText;
        this.zodiacIdBoy = zodiacIdBoy;
        this.zodiacIdGirl = zodiacIdGirl;
    }

    /**
     * Reads this sign's text array and picks the partner's entry, e.g. ARIES.getMatch(res, LEO)
     * returns element 4 of aries_text. Each array needs twelve entries, or a high id throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMatch(Resources res, Zodiac zodiac) {
        String[] match = res.getStringArray(description);
        return match[zodiac.getId()];
    }

    /**
     * Same lookup on the integer array, so entry n holds the score against the sign with id n.
     */
    public int getCompatibility(Resources res, Zodiac zodiac) {
        int[] comp = res.getIntArray(compatibility);
        return comp[zodiac.getId()];
    }

    public int getId() {
        return id;
    }

    // Returns null when no sign has the given id
    public static Zodiac getZodiac(int id) {
        // Compares the stored id rather than the ordinal, scanning all twelve constants on every
        // call.
        for (Zodiac sign : values()) {
            if(sign.id == id) {
                return sign;
            }
        }
        return null;
    }

    public int getStringTextId() {
        return stringText;
    }

    public int getZodiacPicIdBoy() {
        return zodiacIdBoy;
    }

    public int getZodiacPicIdGirl() {
        return zodiacIdGirl;
    }
}
