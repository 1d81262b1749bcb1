package com.belbelio.util;

/**
 * Static methods for validating and converting hexadecimal numbers.
 */
public class HexNumberHelper {
    /**
     * Lowercase only; callers lowercase the input before checking it.
     */
    private static final String HEX_CHARS = "abcdef0123456789";

    /**
     * Check if a string represents a hex (starting with 0x) or int
     * representation of an address.
     * 
     * @param value
     *            The hex or int string to check.
     * @return true if the format was valid, false otherwise.
     */
    public static boolean validAddress(String value) {
        // With 32 bits the accepted range is 0 to 4294967295 (0xffffffff).
        return validAddress(value, 32);
    }

    /**
     * Check a string represents an address of the given size and has the right format
     * 
     * @param value
     *            the string to check
     * @param numberOfBits
     *            how many bits in total for unsigned
     * @return true if valid, false otherwise
     */
    public static boolean validAddress(String value, int numberOfBits) {
        // value must be non-null; empty gives false. Signs are rejected. The value must be below
        // 2^numberOfBits, e.g. "0x100000000" is false at 32 bits. A digit string too large for a
        // signed long makes parseLong throw NumberFormatException.
        long numberValue = 0;

        if (value.length() > 0) {
            value = value.toLowerCase();

            // "0x" with no digits after it is rejected.
            if (value.startsWith("0x")) {
                if (value.length() <= 2) {
                    return false;
                } else {

                    for (int i = 2; i < value.length(); i++) {
                        if (HEX_CHARS.indexOf(value.charAt(i)) == -1) {
                            return false;
                        }
                    }

                    // Must be a valid hex string
                    numberValue = Long.parseLong(value.substring(2), 16);
                }
            } else {
                // Check if each character in the string is a number
                for (int i = 0; i < value.length(); i++) {
                    if (!Character.isDigit(value.charAt(i))) {
                        return false;
                    }
                }

                // If we end up here, the value is a valid string
                numberValue = Long.parseLong(value);
            }

            // Now, check if the value is in the correct bounds
            return numberValue >= 0 && numberValue < Math.pow(2, numberOfBits);

        } else {
            return false;
        }
    }

    /**
     * Take an address string as either 0xsomehex or someint and try and parse
     * it. NOTE: use with validAddress().
     * 
     * @param address
     *            take a string representation of an address, e.g. "0x3f" or
     *            "10".
     * @return a long representation of the string, or NumberFormatException if
     *         it is invalid.
     */
    public static long parseAddressToLong(String address) {
        // null, "" and a bare "0x" all throw NumberFormatException, and the message includes the
        // input.
        if (address != null && address.length() > 0) {
            address = address.toLowerCase();

            if (!address.startsWith("0x")) {
                // Doesn't start with 0x so check if each character in the string
                // is a number
                for (int i = 0; i < address.length(); i++) {
                    if (!Character.isDigit(address.charAt(i))) {
                        throw new NumberFormatException("Unable to parse the address: " + address);
                    }
                }

                // If we end up here, the address is a valid string
                return Long.parseLong(address);
            } else {
                if (address.length() > 2) {
                    // Every character after 0x must be a hex digit
                    for (int i = 2; i < address.length(); i++) {
                        if (HEX_CHARS.indexOf(address.charAt(i)) == -1) {
                            throw new NumberFormatException("Unable to parse the address: " + address);
                        }
                    }

                    // Must be a valid hex string
                    return Long.parseLong(address.substring(2), 16);
                }
            }
        }

        // If we end up here, throws exception because value was invalid
        throw new NumberFormatException("Unable to parse the address: " + address);
    }

    /**
     * Take an address string as either 0xsomehex or someint and try and parse
     * it. NOTE: use with validAddress().
     * 
     * @param address
     *            take a string representation of an address, e.g. "0x3f" or
     *            "10".
     * @return an int representation of the string, or NumberFormatException if
     *         it is invalid.
     */
    public static int parseAddressToInt(String address) {
        // Integer.parseInt is signed, so hex from "0x80000000" upward throws
        // NumberFormatException. validAddress still accepts these values at 32 bits.
        if (address != null && address.length() > 0) {
            address = address.toLowerCase();

            if (!address.startsWith("0x")) {
                // Doesn't start with 0x so check if each character in the string
                // is a number
                for (int i = 0; i < address.length(); i++) {
                    if (!Character.isDigit(address.charAt(i))) {
                        throw new NumberFormatException("Unable to parse the address: " + address);
                    }
                }

                // If we end up here, the address is a valid string
                return Integer.parseInt(address);
            } else {
                if (address.length() > 2) {
                    // Every character after 0x must be a hex digit
                    for (int i = 2; i < address.length(); i++) {
                        if (HEX_CHARS.indexOf(address.charAt(i)) == -1) {
                            throw new NumberFormatException("Unable to parse the address: " + address);
                        }
                    }

                    // Must be a valid hex string
                    return Integer.parseInt(address.substring(2), 16);
                }
            }
        }

        // If we end up here, throws exception because value was invalid
        throw new NumberFormatException("Unable to parse the address: " + address);
    }

    /**
     * Convert a long to a hex string of the form 0xhhhhhhhh
     * 
     * @param value
     *            The value to convert
     * @return A hex string
     */
    public static String longToHexString(long value) {
        String hexStr = Long.toHexString(value);

        // Pads to at least eight digits and never truncates, e.g. 255 gives "0x000000ff" and -1
        // gives "0xffffffffffffffff".
        while (hexStr.length() < 8) {
            hexStr = "0" + hexStr;
        }

        return "0x" + hexStr;
    }
}
