/*
 * Holds constant int arrays of attribute ids, read statically through the abstract class without
 * creating an instance. The arrays hold from zero to seven values, and within every non-empty
 * array the values run in ascending order. Nothing here reads or combines them; each array is a
 * separate public field.
 */
package resources;

// Styleable attribute id arrays, each listing the numeric ids of a set of attributes.
public abstract class StyleableIds {
        /**
         * This field and several others are zero-length arrays, so a loop over them does nothing
         * and reading index 0 throws an out-of-bounds exception.
         */
        public static final int[] noIdsA = {};
        /**
         * final fixes only the array reference, so an element assigned elsewhere is seen by every
         * reader of the field.
         */
        public static final int[] idsAndroidOne = {
                        0x010100b3
        };
        public static final int[] idsAndroidTwo = {
                        0x0101013f
        };
        /**
         * Each id is identified by its position in the array, so inserting 0x7f04004a here would
         * move 0x7f040050 from index 1 to index 2 and shift every later entry by one.
         */
        public static final int[] idsSixAttrs = {
                        0x7f040049,
                        0x7f040050,
                        0x7f0400ea,
                        0x7f04022b,
                        0x7f04042d,
                        0x7f0404c3
        };
        public static final int[] noIdsE = {};
        public static final int[] idsFourAttrs = {
                        0x01010119,
                        0x7f04040b,
                        0x7f0404b2,
                        0x7f0404b3
        };
        public static final int[] idsFourAttrsAlt = {
                        0x01010142,
                        0x7f0404ac,
                        0x7f0404ad,
                        0x7f0404ae
        };
        /**
         * Seven ids make this the longest array; its indexes run from 0 to 6.
         */
        public static final int[] idsSevenAttrs = {
                        0x01010034,
                        0x0101016d,
                        0x0101016e,
                        0x0101016f,
                        0x01010170,
                        0x01010392,
                        0x01010393
        };
        public static final int[] noIdsI = {};
        public static final int[] noIdsJ = {};
        /**
         * A one-element array with length 1 and a sole index of 0.
         */
        public static final int[] idsSingleAttr = {
                        0x7f04002f
        };
        public static final int[] idsFourAttrsB = {
                        0x01010108,
                        0x7f0400b2,
                        0x7f0400b3,
                        0x7f0400b4
        };
        public static final int[] idsFourAttrsC = {
                        0x01010107,
                        0x7f040091,
                        0x7f04009b,
                        0x7f04009c
        };
        public static final int[] noIdsN = {};
        public static final int[] idsTwoAttrs = {
                        0x010102ac,
                        0x010102ad
        };
        /**
         * 0x010100d0 at index 1 here is also at index 0 of idsThreeAttrsC, so one id can sit in
         * several arrays at different positions.
         */
        public static final int[] idsSixAttrsB = {
                        0x0101000e,
                        0x010100d0,
                        0x01010194,
                        0x010101de,
                        0x010101df,
                        0x010101e0
        };
        public static final int[] noIdsQ = {};
        public static final int[] noIdsR = {};
        public static final int[] idsThreeAttrs = {
                        0x01010176,
                        0x010102c9,
                        0x7f040384
        };
        public static final int[] idsTwoAttrsB = {
                        0x7f040386,
                        0x7f04038d
        };
        public static final int[] noIdsU = {};
        /**
         * 0x01010176 at index 1 here is also at index 0 of idsThreeAttrs.
         */
        public static final int[] idsFiveAttrs = {
                        0x010100b2,
                        0x01010176,
                        0x0101017b,
                        0x01010262,
                        0x7f0403a6
        };
        public static final int[] noIdsW = {};
        public static final int[] noIdsX = {};
        public static final int[] idsFiveAttrsB = {
                        0x01010000,
                        0x010100da,
                        0x7f040388,
                        0x7f04038b,
                        0x7f040498
        };
        public static final int[] idsThreeAttrsB = {
                        0x010100d4,
                        0x7f040052,
                        0x7f040053
        };
        /**
         * Last array; its three values run in ascending order like those of every other non-empty
         * array.
         */
        public static final int[] idsThreeAttrsC = {
                        0x010100d0,
                        0x010100f2,
                        0x010100f3
        };
}
