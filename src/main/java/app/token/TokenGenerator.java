/*
 * Builds a 32-character lowercase hex token once, inside the constructor. Sixteen random ints from
 * SecureRandom are copied into a working array and put through the Salsa20 core. The starting
 * words are then added back in. Each result word is written as eight hex digits, and only the
 * first four words' digits are kept in token.
 */
package app.token;

import java.security.SecureRandom;

public class TokenGenerator {
    /**
     * Set by the constructor to 32 characters drawn from 0-9 and a-f.
     */
    public String token = null;

    public TokenGenerator() {
        int[] val = new int[16];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++)
            val[i] = random.nextInt();

        int[] out = new int[16];
        // A working copy, so val stays unchanged for the final addition.
        int[] x = new int[16];
        for (int i = 0; i < 16; i++)
            x[i] = val[i];
        // Salsa20 core: ten double rounds (column round, then row round)
        for (int i = 20; i > 0; i -= 2) {
            x[4] ^= rotateLeft(x[0] + x[12], 7);
            x[8] ^= rotateLeft(x[4] + x[0], 9);
            x[12] ^= rotateLeft(x[8] + x[4], 13);
            x[0] ^= rotateLeft(x[12] + x[8], 18);
            x[9] ^= rotateLeft(x[5] + x[1], 7);
            x[13] ^= rotateLeft(x[9] + x[5], 9);
            x[1] ^= rotateLeft(x[13] + x[9], 13);
            x[5] ^= rotateLeft(x[1] + x[13], 18);
            x[14] ^= rotateLeft(x[10] + x[6], 7);
            x[2] ^= rotateLeft(x[14] + x[10], 9);
            x[6] ^= rotateLeft(x[2] + x[14], 13);
            x[10] ^= rotateLeft(x[6] + x[2], 18);
            x[3] ^= rotateLeft(x[15] + x[11], 7);
            x[7] ^= rotateLeft(x[3] + x[15], 9);
            x[11] ^= rotateLeft(x[7] + x[3], 13);
            x[15] ^= rotateLeft(x[11] + x[7], 18);

            x[1] ^= rotateLeft(x[0] + x[3], 7);
            x[2] ^= rotateLeft(x[1] + x[0], 9);
            x[3] ^= rotateLeft(x[2] + x[1], 13);
            x[0] ^= rotateLeft(x[3] + x[2], 18);
            x[6] ^= rotateLeft(x[5] + x[4], 7);
            x[7] ^= rotateLeft(x[6] + x[5], 9);
            x[4] ^= rotateLeft(x[7] + x[6], 13);
            x[5] ^= rotateLeft(x[4] + x[7], 18);
            x[11] ^= rotateLeft(x[10] + x[9], 7);
            x[8] ^= rotateLeft(x[11] + x[10], 9);
            x[9] ^= rotateLeft(x[8] + x[11], 13);
            x[10] ^= rotateLeft(x[9] + x[8], 18);
            x[12] ^= rotateLeft(x[15] + x[14], 7);
            x[13] ^= rotateLeft(x[12] + x[15], 9);
            x[14] ^= rotateLeft(x[13] + x[12], 13);
            x[15] ^= rotateLeft(x[14] + x[13], 18);
        }
        // Adding the starting words back is the Salsa20 feed-forward step; int addition wraps,
        // e.g. 0x7fffffff + 1 gives 0x80000000.
        for (int i = 0; i < 16; i++)
            out[i] = (x[i] + val[i]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int v = out[i];
            // Each word gives eight digits from the high nibble down; the & 0xf keeps one nibble
            // even though >> copies the sign bit, so -1 gives "ffffffff" and 0x0000abcd gives
            // "0000abcd".
            sb.append("0123456789abcdef".charAt((v >> 28) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 24) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 20) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 16) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 12) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 8) & 0xf));
            sb.append("0123456789abcdef".charAt((v >> 4) & 0xf));
            sb.append("0123456789abcdef".charAt(v & 0xf));
        }
        // The builder holds 128 characters (16 words times 8); the first 32 are the hex of out[0]
        // to out[3].
        token = sb.substring(0, 32);
    }

    /**
     * Bits pushed out on the left come back on the right, with >>> so no sign bits fill in, e.g.
     * rotateLeft(0x80000001, 1) gives 0x00000003; Java masks shift counts to five bits, so n = 0
     * returns x.
     */
    public final int rotateLeft(int x, int n) {
        return ((x) >>> (32 - n)) | ((x) << n);
    }
}
