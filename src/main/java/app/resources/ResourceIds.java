/*
 * Holds fixed integer data: the int arrays attrSet1 to attrSet71, each listing id values in
 * strictly increasing order, and a long run of int constants named attrSetNIndexM whose value is
 * always M, the position of one entry inside array attrSetN. A caller reads one entry as
 * attrSetN[attrSetNIndexM]; for example attrSet4[attrSet4Index22] yields 2130969527. The class is
 * abstract and has only static members, so it holds no per-object state and every reader shares
 * the same arrays. The constants are not listed set by set, so the positions for one array are
 * scattered through the list.
 */
package app.resources;

/**
 * Attribute id sets and the positions of single attributes within those sets.
 */
public abstract class ResourceIds
{
    /**
     * attrSet4 has 28 entries, positions 0 to 27, and there is a constant for each of them.
     * Tracing this one: the first source row of attrSet4 holds positions 0 to 7, the second 8 to
     * 15 and the third 16 to 23, so position 22 is the seventh value of the third row, 2130969527.
     */
    public static final int attrSet4Index22 = 22;
    /**
     * attrSet10 has 42 entries, positions 0 to 41, so any attrSet10 index constant must stay below
     * 42. Its first source row carries nine values (positions 0 to 8) and later rows carry eight,
     * so position 16 is the last value of the second row, 2130968802.
     */
    public static final int attrSet10Index16 = 16;
    /**
     * Positions count from zero, as Java array indexing does: attrSet44 has five entries and index
     * 2 picks its third, 16844159. The same value sits at position 1 of attrSet45, so an index
     * means something only together with the set named in it.
     */
    public static final int attrSet44Index2 = 2;
    /**
     * attrSet63[5] is 2130968678. attrSet63 has ten entries, and its constants cover positions 0
     * to 9, one for each entry.
     */
    public static final int attrSet63Index5 = 5;
    /**
     * attrSet69 is the longest set, with 75 entries at positions 0 to 74. Position 8 is the last
     * value on its first source row, 2130968728, because that row carries nine values before the
     * rows of eight begin.
     */
    public static final int attrSet69Index8 = 8;
    /**
     * Counting rows of attrSet69: the first row ends at position 8 and each later row adds eight,
     * so the seventh row covers positions 57 to 64 and position 60 is its fourth value,
     * 2130969692.
     */
    public static final int attrSet69Index60 = 60;
    public static final int attrSet4Index23 = 23;
    public static final int attrSet10Index17 = 17;
    /**
     * attrSet34 has eleven entries, positions 0 to 10; attrSet34[1] is 2130968677, a value that
     * also appears in many other sets at different positions.
     */
    public static final int attrSet34Index1 = 1;
    public static final int attrSet44Index3 = 3;
    public static final int attrSet63Index6 = 6;
    public static final int attrSet69Index9 = 9;
    public static final int attrSet69Index61 = 61;
    /**
     * Each index is a compile-time constant, so Java copies its value into the code that reads it;
     * after changing one, every class that uses it must be recompiled, or it keeps the old number.
     */
    public static final int attrSet4Index24 = 24;
    public static final int attrSet10Index18 = 18;
    /**
     * attrSet28 has five entries. This position 0 selects 2130968670, and position 4
     * (attrSet28Index4) selects its largest value, 2130968677.
     */
    public static final int attrSet28Index0 = 0;
    public static final int attrSet34Index2 = 2;
    public static final int attrSet44Index4 = 4;
    public static final int attrSet63Index7 = 7;
    public static final int attrSet69Index10 = 10;
    public static final int attrSet69Index62 = 62;
    public static final int attrSet4Index25 = 25;
    public static final int attrSet10Index19 = 19;
    public static final int attrSet28Index1 = 1;
    public static final int attrSet34Index3 = 3;
    public static final int attrSet63Index8 = 8;
    public static final int attrSet69Index11 = 11;
    /**
     * attrSet69Index65 selects 2130969866, the first value of the ninth source row of attrSet69,
     * which holds positions 65 to 72.
     */
    public static final int attrSet69Index65 = 65;
    public static final int attrSet4Index26 = 26;
    public static final int attrSet10Index20 = 20;
    public static final int attrSet28Index2 = 2;
    public static final int attrSet34Index4 = 4;
    /**
     * attrSet45 has three entries, positions 0 to 2. Position 0 holds 16842804, which is also at
     * position 0 of attrSet10, attrSet56, attrSet57, attrSet70 and attrSet71.
     */
    public static final int attrSet45Index0 = 0;
    public static final int attrSet63Index9 = 9;
    public static final int attrSet69Index12 = 12;
    public static final int attrSet69Index66 = 66;
    public static final int attrSet4Index27 = 27;
    public static final int attrSet10Index21 = 21;
    public static final int attrSet28Index3 = 3;
    public static final int attrSet34Index5 = 5;
    public static final int attrSet45Index1 = 1;
    public static final int attrSet69Index13 = 13;
    public static final int attrSet69Index67 = 67;
    public static final int attrSet10Index22 = 22;
    public static final int attrSet28Index4 = 4;
    public static final int attrSet34Index7 = 7;
    public static final int attrSet45Index2 = 2;
    /**
     * attrSet64 holds a single value, so position 0 is its only valid index; any other index
     * throws ArrayIndexOutOfBoundsException when it is used on the array.
     */
    public static final int attrSet64Index0 = 0;
    public static final int attrSet69Index14 = 14;
    public static final int attrSet69Index68 = 68;
    public static final int attrSet10Index23 = 23;
    public static final int attrSet34Index8 = 8;
    public static final int attrSet69Index15 = 15;
    public static final int attrSet69Index69 = 69;
    public static final int attrSet10Index24 = 24;
    public static final int attrSet34Index9 = 9;
    /**
     * attrSet65[0] is 2130970138, the same value found at attrSet40[1] and attrSet37[10]. Reaching
     * one value through three constants with different numbers shows why the set number in a
     * constant's name must match the array it indexes.
     */
    public static final int attrSet65Index0 = 0;
    public static final int attrSet69Index16 = 16;
    public static final int attrSet69Index70 = 70;
    public static final int attrSet10Index25 = 25;
    /**
     * attrSet30 has seven entries and a constant for each of positions 0 to 6; position 0 is
     * 16843296.
     */
    public static final int attrSet30Index0 = 0;
    public static final int attrSet34Index10 = 10;
    /**
     * attrSet47 holds five values at positions 0 to 4, and each position has its own constant.
     */
    public static final int attrSet47Index0 = 0;
    public static final int attrSet69Index17 = 17;
    public static final int attrSet69Index71 = 71;
    /**
     * attrSet8 has 25 entries, positions 0 to 24; its last entry, 2130969806, is reached through
     * attrSet8Index24.
     */
    public static final int attrSet8Index0 = 0;
    public static final int attrSet10Index26 = 26;
    public static final int attrSet30Index1 = 1;
    public static final int attrSet47Index1 = 1;
    /**
     * attrSet66 has three entries with constants for positions 0, 1 and 2; position 0 gives
     * 16842754.
     */
    public static final int attrSet66Index0 = 0;
    public static final int attrSet69Index18 = 18;
    public static final int attrSet69Index72 = 72;
    public static final int attrSet8Index1 = 1;
    public static final int attrSet10Index27 = 27;
    public static final int attrSet30Index2 = 2;
    /**
     * attrSet35 has ten entries. Positions 0 to 3 hold the four consecutive values 16843191 to
     * 16843194, which sit at positions 2 to 5 of attrSet31, so a value's position depends on the
     * set.
     */
    public static final int attrSet35Index0 = 0;
    public static final int attrSet47Index2 = 2;
    public static final int attrSet66Index1 = 1;
    public static final int attrSet69Index19 = 19;
    public static final int attrSet69Index73 = 73;
    public static final int attrSet8Index2 = 2;
    public static final int attrSet10Index28 = 28;
    public static final int attrSet30Index3 = 3;
    public static final int attrSet35Index1 = 1;
    public static final int attrSet47Index3 = 3;
    public static final int attrSet66Index2 = 2;
    public static final int attrSet69Index20 = 20;
    public static final int attrSet69Index74 = 74;
    public static final int attrSet8Index3 = 3;
    public static final int attrSet10Index29 = 29;
    public static final int attrSet30Index4 = 4;
    public static final int attrSet35Index2 = 2;
    public static final int attrSet47Index4 = 4;
    public static final int attrSet69Index21 = 21;
    public static final int attrSet8Index4 = 4;
    public static final int attrSet10Index30 = 30;
    public static final int attrSet30Index5 = 5;
    public static final int attrSet35Index3 = 3;
    /**
     * attrSet67 has 27 entries with constants for all positions 0 to 26. Position and value rise
     * together by one up to position 21 (2130969943), but position 22 holds 2130969945, so no
     * fixed offset turns an index into its value.
     */
    public static final int attrSet67Index0 = 0;
    public static final int attrSet69Index22 = 22;
    /**
     * attrSet70[0] is 16842804; positions 1 and 2 hold 2130969085 and 2130969086.
     */
    public static final int attrSet70Index0 = 0;
    public static final int attrSet8Index5 = 5;
    public static final int attrSet10Index31 = 31;
    public static final int attrSet30Index6 = 6;
    public static final int attrSet35Index4 = 4;
    public static final int attrSet67Index1 = 1;
    public static final int attrSet69Index23 = 23;
    public static final int attrSet70Index1 = 1;
    public static final int attrSet8Index6 = 6;
    public static final int attrSet10Index32 = 32;
    public static final int attrSet35Index5 = 5;
    public static final int attrSet67Index2 = 2;
    public static final int attrSet69Index24 = 24;
    public static final int attrSet70Index2 = 2;
    public static final int attrSet8Index7 = 7;
    public static final int attrSet10Index33 = 33;
    /**
     * attrSet31 has 24 entries at positions 0 to 23. Its source rows carry nine, eight and seven
     * values, so position 23 ends the third row with 2130970084.
     */
    public static final int attrSet31Index0 = 0;
    public static final int attrSet35Index6 = 6;
    public static final int attrSet67Index3 = 3;
    public static final int attrSet69Index25 = 25;
    public static final int attrSet8Index8 = 8;
    public static final int attrSet10Index34 = 34;
    public static final int attrSet31Index1 = 1;
    public static final int attrSet35Index7 = 7;
    public static final int attrSet67Index4 = 4;
    public static final int attrSet69Index26 = 26;
    public static final int attrSet8Index9 = 9;
    public static final int attrSet10Index35 = 35;
    public static final int attrSet31Index2 = 2;
    public static final int attrSet35Index8 = 8;
    /**
     * attrSet52 holds one value, 2130969499, which is also attrSet14[1].
     */
    public static final int attrSet52Index0 = 0;
    public static final int attrSet67Index5 = 5;
    public static final int attrSet69Index27 = 27;
    public static final int attrSet8Index10 = 10;
    public static final int attrSet10Index36 = 36;
    public static final int attrSet31Index3 = 3;
    public static final int attrSet35Index9 = 9;
    public static final int attrSet67Index6 = 6;
    public static final int attrSet69Index28 = 28;
    public static final int attrSet8Index11 = 11;
    public static final int attrSet10Index37 = 37;
    public static final int attrSet31Index4 = 4;
    public static final int attrSet67Index7 = 7;
    public static final int attrSet69Index29 = 29;
    public static final int attrSet8Index12 = 12;
    public static final int attrSet10Index39 = 39;
    public static final int attrSet31Index5 = 5;
    public static final int attrSet67Index8 = 8;
    public static final int attrSet69Index30 = 30;
    public static final int attrSet8Index13 = 13;
    public static final int attrSet10Index40 = 40;
    public static final int attrSet31Index6 = 6;
    /**
     * attrSet37 has eleven entries, positions 0 to 10; position 0 is 16843015.
     */
    public static final int attrSet37Index0 = 0;
    /**
     * attrSet55 holds a single value, so 0 is its only valid position.
     */
    public static final int attrSet55Index0 = 0;
    public static final int attrSet67Index9 = 9;
    public static final int attrSet69Index31 = 31;
    public static final int attrSet8Index14 = 14;
    public static final int attrSet10Index41 = 41;
    public static final int attrSet31Index7 = 7;
    public static final int attrSet37Index1 = 1;
    public static final int attrSet67Index10 = 10;
    public static final int attrSet69Index32 = 32;
    public static final int attrSet8Index15 = 15;
    public static final int attrSet31Index8 = 8;
    public static final int attrSet37Index2 = 2;
    public static final int attrSet67Index11 = 11;
    public static final int attrSet69Index33 = 33;
    public static final int attrSet8Index16 = 16;
    public static final int attrSet31Index9 = 9;
    public static final int attrSet37Index3 = 3;
    public static final int attrSet67Index12 = 12;
    public static final int attrSet69Index34 = 34;
    public static final int attrSet8Index17 = 17;
    public static final int attrSet31Index10 = 10;
    public static final int attrSet37Index4 = 4;
    /**
     * attrSet58 has ten entries with a constant for each position 0 to 9. Position 4 holds
     * 2130968971 and position 5 holds 2130968973, so values and positions do not advance in step
     * across that gap.
     */
    public static final int attrSet58Index0 = 0;
    public static final int attrSet67Index13 = 13;
    public static final int attrSet69Index35 = 35;
    public static final int attrSet8Index18 = 18;
    /**
     * attrSet13 has two entries: attrSet13[0] is 2130968827 and attrSet13[1] is 2130968830.
     */
    public static final int attrSet13Index0 = 0;
    public static final int attrSet31Index11 = 11;
    public static final int attrSet37Index6 = 6;
    public static final int attrSet58Index1 = 1;
    public static final int attrSet67Index14 = 14;
    public static final int attrSet69Index36 = 36;
    public static final int attrSet8Index19 = 19;
    public static final int attrSet13Index1 = 1;
    public static final int attrSet31Index12 = 12;
    public static final int attrSet37Index7 = 7;
    public static final int attrSet58Index2 = 2;
    public static final int attrSet67Index15 = 15;
    public static final int attrSet69Index37 = 37;
    /**
     * The attrSet4 constants for positions 0 to 21 start here; those for 22 to 27 appear earlier
     * in the list. attrSet4[0] is 2130968655.
     */
    public static final int attrSet4Index0 = 0;
    public static final int attrSet8Index20 = 20;
    public static final int attrSet31Index13 = 13;
    public static final int attrSet37Index8 = 8;
    public static final int attrSet58Index3 = 3;
    public static final int attrSet67Index16 = 16;
    public static final int attrSet69Index38 = 38;
    public static final int attrSet4Index1 = 1;
    public static final int attrSet8Index21 = 21;
    /**
     * attrSet14 has three entries, 2130968828, 2130969499 and 2130969760, with constants for
     * positions 0 to 2.
     */
    public static final int attrSet14Index0 = 0;
    public static final int attrSet31Index14 = 14;
    public static final int attrSet37Index9 = 9;
    public static final int attrSet58Index4 = 4;
    public static final int attrSet67Index17 = 17;
    public static final int attrSet69Index39 = 39;
    public static final int attrSet4Index2 = 2;
    public static final int attrSet8Index22 = 22;
    public static final int attrSet14Index1 = 1;
    public static final int attrSet31Index15 = 15;
    public static final int attrSet37Index10 = 10;
    public static final int attrSet58Index5 = 5;
    public static final int attrSet67Index18 = 18;
    public static final int attrSet69Index40 = 40;
    public static final int attrSet4Index3 = 3;
    public static final int attrSet8Index24 = 24;
    public static final int attrSet14Index2 = 2;
    public static final int attrSet31Index16 = 16;
    public static final int attrSet58Index6 = 6;
    public static final int attrSet67Index19 = 19;
    public static final int attrSet69Index41 = 41;
    public static final int attrSet4Index4 = 4;
    public static final int attrSet31Index17 = 17;
    public static final int attrSet58Index7 = 7;
    public static final int attrSet67Index20 = 20;
    public static final int attrSet69Index42 = 42;
    public static final int attrSet4Index5 = 5;
    /**
     * attrSet9 has eleven entries, and this constant selects the first, 2130968766.
     */
    public static final int attrSet9Index0 = 0;
    public static final int attrSet31Index18 = 18;
    /**
     * attrSet39 has five entries; its constants name positions 0 to 3, and attrSet39[3] is
     * 2130969038.
     */
    public static final int attrSet39Index0 = 0;
    public static final int attrSet58Index8 = 8;
    public static final int attrSet67Index21 = 21;
    public static final int attrSet69Index43 = 43;
    public static final int attrSet4Index6 = 6;
    public static final int attrSet31Index19 = 19;
    public static final int attrSet39Index1 = 1;
    public static final int attrSet58Index9 = 9;
    public static final int attrSet67Index22 = 22;
    public static final int attrSet69Index44 = 44;
    public static final int attrSet4Index7 = 7;
    /**
     * attrSet10[0] is 16842804. Because the order is increasing, positions 0 to 6 hold the set's
     * lower values, and 2130968787 begins at position 7.
     */
    public static final int attrSet10Index0 = 0;
    public static final int attrSet31Index21 = 21;
    public static final int attrSet39Index2 = 2;
    public static final int attrSet67Index23 = 23;
    public static final int attrSet69Index45 = 45;
    public static final int attrSet4Index8 = 8;
    public static final int attrSet10Index1 = 1;
    public static final int attrSet31Index22 = 22;
    public static final int attrSet39Index3 = 3;
    public static final int attrSet67Index24 = 24;
    public static final int attrSet69Index46 = 46;
    public static final int attrSet4Index9 = 9;
    public static final int attrSet10Index3 = 3;
    /**
     * attrSet19 holds 2130968703 and 2130968704, while attrSet21 holds 2130968703 alone.
     * attrSet19Index0 and attrSet21Index0 both have value 0, and each reaches 2130968703 through
     * its own array.
     */
    public static final int attrSet19Index0 = 0;
    public static final int attrSet31Index23 = 23;
    /**
     * attrSet60 has eight entries. Its constants name positions 2 to 6, and position 2 holds
     * 16843840, the highest of its three lower values.
     */
    public static final int attrSet60Index2 = 2;
    public static final int attrSet67Index25 = 25;
    public static final int attrSet69Index47 = 47;
    public static final int attrSet4Index10 = 10;
    public static final int attrSet10Index4 = 4;
    public static final int attrSet19Index1 = 1;
    /**
     * attrSet40 has two entries, 2130968756 and 2130970138; both appear again in attrSet37, at
     * positions 5 and 10.
     */
    public static final int attrSet40Index0 = 0;
    public static final int attrSet60Index3 = 3;
    public static final int attrSet67Index26 = 26;
    public static final int attrSet69Index48 = 48;
    public static final int attrSet4Index11 = 11;
    public static final int attrSet10Index5 = 5;
    /**
     * attrSet32 has six entries, one constant for each position 0 to 5. Its first two values,
     * 16842766 and 16843027, also open attrSet33.
     */
    public static final int attrSet32Index0 = 0;
    public static final int attrSet40Index1 = 1;
    public static final int attrSet60Index4 = 4;
    public static final int attrSet69Index49 = 49;
    public static final int attrSet4Index12 = 12;
    public static final int attrSet10Index6 = 6;
    public static final int attrSet32Index1 = 1;
    public static final int attrSet60Index5 = 5;
    /**
     * attrSet68 holds one value, 2130970022, at its only position.
     */
    public static final int attrSet68Index0 = 0;
    public static final int attrSet69Index50 = 50;
    public static final int attrSet4Index13 = 13;
    public static final int attrSet10Index7 = 7;
    public static final int attrSet21Index0 = 0;
    public static final int attrSet32Index2 = 2;
    /**
     * attrSet41 is {2130969762, 2130969773}. The same pair stands at positions 8 and 9 of
     * attrSet63 and at positions 63 and 64 of attrSet69, so attrSet41Index0 (0) and
     * attrSet63Index8 (8) pick the same value from different arrays.
     */
    public static final int attrSet41Index0 = 0;
    public static final int attrSet60Index6 = 6;
    public static final int attrSet69Index51 = 51;
    public static final int attrSet4Index14 = 14;
    public static final int attrSet10Index8 = 8;
    public static final int attrSet32Index3 = 3;
    public static final int attrSet41Index1 = 1;
    /**
     * attrSet69[0] is 16842766. The set's first seven positions hold its lower values, and
     * 2130968727 begins at position 7.
     */
    public static final int attrSet69Index0 = 0;
    public static final int attrSet69Index52 = 52;
    public static final int attrSet4Index15 = 15;
    public static final int attrSet10Index9 = 9;
    public static final int attrSet32Index4 = 4;
    public static final int attrSet69Index1 = 1;
    public static final int attrSet69Index53 = 53;
    public static final int attrSet4Index16 = 16;
    public static final int attrSet10Index10 = 10;
    public static final int attrSet32Index5 = 5;
    /**
     * attrSet42 has two entries, 2130968999 and 2130969887, at positions 0 and 1.
     */
    public static final int attrSet42Index0 = 0;
    public static final int attrSet69Index2 = 2;
    public static final int attrSet69Index54 = 54;
    public static final int attrSet4Index17 = 17;
    public static final int attrSet10Index11 = 11;
    /**
     * attrSet24 has three entries: 16843017, 16843264 and 2130969209 at positions 0 to 2.
     */
    public static final int attrSet24Index0 = 0;
    public static final int attrSet42Index1 = 1;
    public static final int attrSet63Index0 = 0;
    public static final int attrSet69Index3 = 3;
    public static final int attrSet69Index55 = 55;
    public static final int attrSet4Index18 = 18;
    public static final int attrSet10Index12 = 12;
    public static final int attrSet24Index1 = 1;
    /**
     * attrSet33 has eight entries at positions 0 to 7; its named positions are 0, 2, 4 and 7, and
     * position 7 holds 2130969842.
     */
    public static final int attrSet33Index0 = 0;
    public static final int attrSet63Index1 = 1;
    public static final int attrSet69Index4 = 4;
    public static final int attrSet69Index56 = 56;
    public static final int attrSet4Index19 = 19;
    public static final int attrSet10Index13 = 13;
    public static final int attrSet24Index2 = 2;
    public static final int attrSet33Index2 = 2;
    public static final int attrSet63Index2 = 2;
    public static final int attrSet69Index5 = 5;
    public static final int attrSet69Index57 = 57;
    public static final int attrSet4Index20 = 20;
    public static final int attrSet10Index14 = 14;
    public static final int attrSet33Index4 = 4;
    public static final int attrSet44Index0 = 0;
    public static final int attrSet63Index3 = 3;
    public static final int attrSet69Index6 = 6;
    public static final int attrSet69Index58 = 58;
    public static final int attrSet4Index21 = 21;
    public static final int attrSet10Index15 = 15;
    public static final int attrSet33Index7 = 7;
    public static final int attrSet44Index1 = 1;
    public static final int attrSet63Index4 = 4;
    public static final int attrSet69Index7 = 7;
    /**
     * attrSet69[59] is 2130969665, the third value of the row that covers positions 57 to 64.
     */
    public static final int attrSet69Index59 = 59;

    // attribute id sets; the constants above are positions within these arrays
    public static final int[] attrSet1 = {16842964, 16843919, 16844096, 2130969068, 2130969103, 2130969436, 2130969437, 2130969438,
            2130969885};
    /**
     * Each array is declared final, which fixes only the reference. Elements can still be written,
     * and because the arrays are static, any such write is seen by every reader.
     */
    public static final int[] attrSet2 = {2130969876, 2130969877, 2130969881, 2130969882};
    public static final int[] attrSet3 = {2130969431, 2130969432, 2130969433};
    /**
     * Entries stay in strictly increasing order, as in every array here. Inserting a value in the
     * middle shifts every later position by one, so each attrSet4 constant at or past that point
     * would have to go up by one to keep selecting the same value.
     */
    public static final int[] attrSet4 = {2130968655, 2130968669, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693,
            2130968694, 2130968695, 2130968696, 2130969256, 2130969257, 2130969349, 2130969527, 2130969532,
            2130969620, 2130969622, 2130970143, 2130970144};
    public static final int[] attrSet5 = {16843065, 2130969239, 2130969282, 2130969285, 2130969290, 2130969544, 2130969807, 2130969809,
            2130970099, 2130970102, 2130970119, 2130970154, 2130970160, 2130970162, 2130970163, 2130970164};
    public static final int[] attrSet6 = {2130968625, 2130968677, 2130969068, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969243, 2130969538, 2130969610, 2130969636, 2130969638, 2130969639,
            2130969721};
    public static final int[] attrSet7 = {16843072, 2130968920, 2130969309, 2130969762, 2130969773};
    /**
     * attrSet8 and attrSet60 share their first five values (16843039, 16843040, 16843840,
     * 2130968677, 2130968705) and differ after that, so equal index numbers for the two sets
     * select the same value only at positions 0 to 4.
     */
    public static final int[] attrSet8 = {16843039, 16843040, 16843840, 2130968677, 2130968705, 2130968706, 2130968707, 2130968708,
            2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130969215, 2130969465,
            2130969466, 2130969467, 2130969636, 2130969638, 2130969639, 2130969643, 2130969762, 2130969773,
            2130969806};
    public static final int[] attrSet9 = {2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968775, 2130968776};
    /**
     * attrSet10's 42 values fill six source rows of nine, eight, eight, eight, eight and one.
     * Counting rows this way is a quick check of which value an attrSet10 constant selects.
     */
    public static final int[] attrSet10 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968787, 2130968788,
            2130968792, 2130968793, 2130968796, 2130968797, 2130968798, 2130968800, 2130968801, 2130968802,
            2130968803, 2130968804, 2130968805, 2130968806, 2130968811, 2130968812, 2130968813, 2130968815,
            2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130969087,
            2130969240, 2130969260, 2130969266, 2130969730, 2130969762, 2130969773, 2130969815, 2130970017,
            2130970032};
    public static final int[] attrSet11 = {2130968786, 2130968807, 2130968808, 2130968809, 2130969759, 2130969840, 2130969842};
    public static final int[] attrSet12 = {2130969281, 2130969284, 2130969286, 2130969288, 2130969289};
    public static final int[] attrSet13 = {2130968827, 2130968830};
    public static final int[] attrSet14 = {2130968828, 2130969499, 2130969760};
    public static final int[] attrSet15 = {2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968961, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
            2130969123, 2130969124, 2130969136, 2130969207, 2130969531, 2130969738, 2130969740, 2130969886,
            2130969897, 2130969899, 2130970068, 2130970070, 2130970071, 2130970078, 2130970079, 2130970082,
            2130970085};
    public static final int[] attrSet16 = {2130969361, 2130969362};
    public static final int[] attrSet17 = {2130968677, 2130969636, 2130969643};
    public static final int[] attrSet18 = {2130968842, 2130969068, 2130969126, 2130969127, 2130969240, 2130969815, 2130969829};
    public static final int[] attrSet19 = {2130968703, 2130968704};
    public static final int[] attrSet20 = {16842766, 2130968677, 2130968678, 2130968719, 2130969068, 2130969087, 2130969144, 2130969145,
            2130969240, 2130969258, 2130969529, 2130969696, 2130969730, 2130969762, 2130969773, 2130969815,
            2130970136};
    public static final int[] attrSet21 = {2130968703};
    public static final int[] attrSet22 = {2130968677, 2130969463, 2130969465, 2130969466, 2130969467};
    public static final int[] attrSet23 = {2130969253, 2130969441};
    public static final int[] attrSet24 = {16843017, 16843264, 2130969209};
    public static final int[] attrSet25 = {2130969463, 2130969465, 2130969466, 2130969467, 2130969636, 2130969638, 2130969639, 2130969641,
            2130969643};
    public static final int[] attrSet26 = {2130969280, 2130969287, 2130970115, 2130970117, 2130970118};
    public static final int[] attrSet27 = {2130968928, 2130968929, 2130968944, 2130969285, 2130969289};
    public static final int[] attrSet28 = {2130968670, 2130968671, 2130968672, 2130968673, 2130968677};
    public static final int[] attrSet29 = {2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473};
    public static final int[] attrSet30 = {16843296, 16843916, 2130969058, 2130969835, 2130969836, 2130969837, 2130969838};
    public static final int[] attrSet31 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968677, 2130968678,
            2130968972, 2130969068, 2130969259, 2130969261, 2130969263, 2130969264, 2130969267, 2130969268,
            2130969630, 2130969730, 2130969762, 2130969773, 2130969888, 2130969889, 2130970084};
    public static final int[] attrSet32 = {16842766, 16843027, 2130968753, 2130969293, 2130969762, 2130969773};
    public static final int[] attrSet33 = {16842766, 16843027, 2130968785, 2130969293, 2130969759, 2130969762, 2130969773, 2130969842};
    public static final int[] attrSet34 = {16843277, 2130968677, 2130969002, 2130969003, 2130969004, 2130969005, 2130969617, 2130969708,
            2130970177, 2130970178, 2130970179};
    public static final int[] attrSet35 = {16843191, 16843192, 16843193, 16843194, 2130969306, 2130969320, 2130969321, 2130969328,
            2130969329, 2130969334};
    public static final int[] attrSet36 = {16843237, 2130968761, 2130968787, 2130968789, 2130968790, 2130968791, 2130968792, 2130969730,
            2130969762, 2130969773, 2130969878, 2130969888, 2130969889};
    public static final int[] attrSet37 = {16843015, 2130968745, 2130968747, 2130968749, 2130968750, 2130968756, 2130968777, 2130968794,
            2130969091, 2130969098, 2130970138};
    public static final int[] attrSet38 = {2130969879, 2130969880};
    public static final int[] attrSet39 = {2130969030, 2130969035, 2130969036, 2130969038, 2130969351};
    public static final int[] attrSet40 = {2130968756, 2130970138};
    public static final int[] attrSet41 = {2130969762, 2130969773};
    public static final int[] attrSet42 = {2130968999, 2130969887};
    public static final int[] attrSet43 = {2130970042, 2130970043, 2130970044, 2130970045, 2130970104, 2130970105, 2130970106};
    /**
     * attrSet44 and attrSet45 share 16844159 and 2130969440, at positions 2 and 4 in attrSet44 but
     * at positions 1 and 2 in attrSet45.
     */
    public static final int[] attrSet44 = {16843958, 16844144, 16844159, 2130969205, 2130969440};
    public static final int[] attrSet45 = {16842804, 16844159, 2130969440};
    public static final int[] attrSet46 = {2130968677, 2130968829, 2130969340};
    public static final int[] attrSet47 = {2130969460, 2130969462, 2130969610, 2130969898, 2130970069};
    public static final int[] attrSet48 = {16843093, 16843097, 16843173, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969111, 2130969125, 2130969464, 2130969762};
    public static final int[] attrSet49 = {2130968615, 2130968677, 2130969068, 2130969254, 2130969255, 2130969262, 2130969304, 2130969305,
            2130969307, 2130969310, 2130969312, 2130969313, 2130969317, 2130969318, 2130969319, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969344, 2130969345, 2130969348, 2130969535, 2130969537};
    public static final int[] attrSet50 = {2130968841, 2130968953, 2130969103, 2130969110, 2130969112, 2130969113, 2130969232, 2130969233,
            2130969315, 2130969327, 2130969539, 2130969636, 2130969641, 2130969643, 2130969741, 2130969762,
            2130969773, 2130969895};
    public static final int[] attrSet51 = {16842931, 16842964, 16842973, 16843039, 2130968722, 2130969035, 2130969036, 2130969056,
            2130969068, 2130969084, 2130969232, 2130969305, 2130969308, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969330, 2130969332, 2130969334, 2130969335, 2130969537, 2130969762, 2130969773,
            2130969873, 2130969891, 2130969892, 2130969893, 2130969894, 2130970093};
    public static final int[] attrSet52 = {2130969499};
    public static final int[] attrSet53 = {2130969545, 2130970142};
    public static final int[] attrSet54 = {2130969294};
    /**
     * Single-value sets such as this one still use array syntax, so they are indexed the same way
     * as the longer sets, with 0 as the only valid position.
     */
    public static final int[] attrSet55 = {2130968711};
    public static final int[] attrSet56 = {16842804, 16843039, 16843087, 16843088, 2130968677, 2130969007, 2130969010, 2130969068,
            2130969208, 2130969241, 2130969436, 2130969437, 2130969610, 2130969888, 2130969889, 2130970014,
            2130970067};
    public static final int[] attrSet57 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968642, 2130968643,
            2130968658, 2130968667, 2130968677, 2130968831, 2130968919, 2130969009, 2130969216, 2130969232,
            2130969241, 2130969269, 2130969353, 2130969704, 2130969705, 2130969747, 2130969748, 2130969749,
            2130969896, 2130969908, 2130970137, 2130970151};
    public static final int[] attrSet58 = {2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968973, 2130968974, 2130968975,
            2130968976, 2130968977};
    public static final int[] attrSet59 = {2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969762,
            2130969773, 2130969888, 2130969889};
    public static final int[] attrSet60 = {16843039, 16843040, 16843840, 2130968677, 2130968705, 2130968966, 2130969762, 2130969773};
    public static final int[] attrSet61 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968778, 2130969230, 2130969231,
            2130969343, 2130969346, 2130969546, 2130970039, 2130970040, 2130970041, 2130970046, 2130970047,
            2130970048, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970060, 2130970061,
            2130970062, 2130970063, 2130970099, 2130970100, 2130970101, 2130970103, 2130970107, 2130970108,
            2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970116, 2130970118};
    public static final int[] attrSet62 = {2130969845, 2130969846, 2130969847};
    public static final int[] attrSet63 = {16843039, 2130968613, 2130968645, 2130968674, 2130968677, 2130968678, 2130969068, 2130969525,
            2130969762, 2130969773};
    public static final int[] attrSet64 = {2130970166};
    public static final int[] attrSet65 = {2130970138};
    public static final int[] attrSet66 = {16842754, 16842994, 16843087};
    /**
     * attrSet67 mostly runs in steps of one from 2130969922. Its values skip 2130969944 and
     * 2130969947, which moves every later position one or two places below the value a fixed
     * offset would give.
     */
    public static final int[] attrSet67 = {2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929,
            2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937,
            2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969945, 2130969946,
            2130969948, 2130969949, 2130969950};
    public static final int[] attrSet68 = {2130970022};
    /**
     * attrSet69's 75 values fill ten source rows: nine on the first, eight on each of the next
     * eight and two on the last. Position 74, reached by attrSet69Index74, is the final value,
     * 2130969907.
     */
    public static final int[] attrSet69 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968727, 2130968728,
            2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968986,
            2130968987, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099,
            2130969100, 2130969109, 2130969235, 2130969236, 2130969237, 2130969238, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651,
            2130969663, 2130969664, 2130969665, 2130969692, 2130969693, 2130969694, 2130969762, 2130969773,
            2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969905,
            2130969906, 2130969907};
    public static final int[] attrSet70 = {16842804, 2130969085, 2130969086};
    /**
     * attrSet71, the last set, has nine entries: seven lower values followed by 2130968677 and
     * 2130969814.
     */
    public static final int[] attrSet71 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968677, 2130969814};
}
