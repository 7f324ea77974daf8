/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using ALPHABET to
 * encode and DECODE_TABLE, built from it in the static block, to decode. encode packs bytes into a
 * running int and emits four characters per three bytes, and empty input gives an empty string;
 * decode reverses this four characters at a time.
 */
package bson;

public final class Base64 {


    public static final int[] DECODE_TABLE;
    public static final byte[] ALPHABET;

    static {

        ALPHABET = new byte[]{(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
                (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I',
                (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
                (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S',
                (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
                (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c',
                (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
                (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm',
                (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
                (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
                (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1',
                (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
                (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
        };

        // Indexed by character code; any character outside the alphabet, '=' included, maps to 0,
        // and codes 128 and above fall outside the array.
        DECODE_TABLE = new int[128];
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }

    }

    public static String encode(byte[] bytes) {
        int bytesLength = bytes.length;
        //获取长度:3个直接转为4个 不够3个补齐4个
        int strLength = bytesLength / 3 * 4 + (bytesLength % 3 == 0 ? 0 : 4);
        // With five input bytes the length above is 5/3*4 + 4 = 8 characters, the last group
        // padded.
        byte[] base64ByteArray = new byte[strLength];
        int index = 0;
        int modulus = 0;
        int base64Index = 0;
        int buffer = 0;
        for (byte b : bytes) {
            index++;
            modulus = (index % 3);
            //保证是正值
            int value = b;
            if (value < 0) {
                value += 256;
            }
            // Only the low 24 bits are ever read, so older bytes shifted higher never reach the
            // output.
            buffer = (buffer << 8) + value;
            if (modulus == 0) {
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 18 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 12 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 6 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer & 0x3f];
            }
        }
        //判断是否为余数
        switch (modulus) {
            // One byte left: its top 6 bits, then its low 2 bits shifted up by 4, then two '=';
            // the byte 77 ('M') yields "TQ==".
            case 1:
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 2 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer << 4 & 0x3f];
                base64ByteArray[base64Index++] = (byte) '=';
                base64ByteArray[base64Index++] = (byte) '=';
                break;
            // Two bytes left: their 16 bits give three characters, the last with 2 zero bits
            // appended, then one '='.
            case 2:
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 10 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer >> 4 & 0x3f];
                base64ByteArray[base64Index++] = ALPHABET[buffer << 2 & 0x3f];
                base64ByteArray[base64Index] = (byte) '=';
                break;
        }
        // This String constructor takes a high byte, here 0, so each byte becomes the char with
        // the same code.
        return new String(base64ByteArray, 0, 0, strLength);
    }

    public static byte[] decode(String data) {
        int padding = 0;
        if (data.endsWith("==")) {
            padding = 2;
        } else if (data.endsWith("=")) {
            padding = 1;
        }

        // Output size is three bytes per four characters, less the padding: "TQ==" gives 4*3/4 - 2
        // = 1.
        byte[] decodedBytes = new byte[(data.length() * 3 / 4) - padding];
        int decodedIndex = 0;

        for (int i = 0; i < data.length(); i += 4) {
            int char1 = DECODE_TABLE[data.charAt(i)];
            int char2 = DECODE_TABLE[data.charAt(i + 1)];

            // The 0xff mask keeps only the low 8 bits; for "TQ==", (19<<2)|(16>>4) = 77, and the
            // output is then full, so the loop stops before reading the padding.
            decodedBytes[decodedIndex++] = (byte) (((char1 << 2) | (char2 >> 4)) & 0xff);
            if (decodedIndex >= decodedBytes.length) {
                break;
            }
            int char3 = DECODE_TABLE[data.charAt(i + 2)];
            decodedBytes[decodedIndex++] = (byte) (((char2 << 4) | (char3 >> 2)) & 0xff);
            if (decodedIndex >= decodedBytes.length) {
                break;
            }
            int char4 = DECODE_TABLE[data.charAt(i + 3)];
            decodedBytes[decodedIndex++] = (byte) (((char3 << 6) | char4) & 0xff);
        }

        return decodedBytes;
    }


}
