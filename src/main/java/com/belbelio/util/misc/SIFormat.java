package com.belbelio.util.misc;

import java.text.DecimalFormat;

/**
 *  Formats byte counts using binary unit prefixes.
 * 
 */

public class SIFormat
{
    final static DecimalFormat formatter = new DecimalFormat("##.#");//$NON-NLS-1$

    //Prefixes for binary multiples are defined by the IEC standard
    final static String[] units =
        {
            Messages.getString("SIFormat.YiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.ZiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.EiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.PiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.TiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.GiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.MiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.KiB"),//$NON-NLS-1$
            Messages.getString("SIFormat.bytes")//$NON-NLS-1$
    };

    
    /**
     * Formats n in the largest binary unit that fits, with at most the
     * given number of decimal places. Negative values keep their sign.
     * 
     * @param n
     * @param decimalPlaces
     * @return String
     */
    static public String formatApproximately(final long n,
                                             final int decimalPlaces)
    {
        if (decimalPlaces<0)
            throw new IllegalArgumentException("number of decimal places must be non-negative");//$NON-NLS-1$

        final boolean isNeg= n<0;
        // Negating Long.MIN_VALUE overflows back to the same negative value, which matches no unit
        // and gets the zero text.
        long num= isNeg?-n:n;

        // '#' digits are optional, so trailing zeros drop: 1536 with 2 places gives "1.5" before
        // the KiB text.
        String formatString= decimalPlaces>0?"0.":"0";//$NON-NLS-1$//$NON-NLS-2$
        int d= decimalPlaces;
        while (d>0)
        {
            formatString+="#";//$NON-NLS-1$
            d--;
        }

        final DecimalFormat fixed_formatter= new DecimalFormat(formatString);

        // units runs largest first: index i stands for 1024^(units.length-1-i), so index 8 is
        // plain bytes and index 7 is 1024.
        for (int i= 0; i<units.length; i++)
        {
            if (num>=Math.pow(1024,units.length-i-1))
                return (isNeg?"-":"")
                    + fixed_formatter.format((num/Math.pow(1024,units.length
                        -i-1)))
                    +' '
                    +units[i];
        }
        
        // Only reached for n==0, since any magnitude of at least 1 matches the bytes entry.
        return Messages.getString("SIFormat.0kB");//$NON-NLS-1$
    }
    
    
    /**
     * Formats a non-negative n in the largest binary unit that fits, with
     * exactly the given number of decimal places. If padWithSpaces is set,
     * the result is left-padded with spaces to a fixed width.
     * 
     * @param n
     * @param decimalPlaces
     * @param padWithSpaces
     * @return String
     */
    static public String formatFixedWidth(final long n,
                                          int decimalPlaces,
                                          final boolean padWithSpaces)
    {
        //set up the local data to be used
        String bestSiBytes;

        if (decimalPlaces<0)
            throw new IllegalArgumentException("number of decimal places must be non-negative");//$NON-NLS-1$


        if (n<0)
            throw new IllegalArgumentException("n must be non-negative");//$NON-NLS-1$

        //width of the padded result: 4 digits, optional decimals, space and a 2-character unit
        final int resultLength=
                4+(decimalPlaces==0?0:1+decimalPlaces)+1+2;

        String formatString= decimalPlaces>0?"0.":"0";//$NON-NLS-1$//$NON-NLS-2$
        //recreate the formatString to  the appropriate decimalPlaces
        while (decimalPlaces>0)
        {
            // '0' digits are always printed: 1536 with 2 places gives "1.50".
            formatString=formatString+"0";//$NON-NLS-1$
            decimalPlaces--;
        }

        final DecimalFormat fixed_formatter= new DecimalFormat(formatString);

        for (int i= 0; i<=units.length; i++)
        {
            // Zero is not >= 1024^0, so it would match no unit; i==8 picks the bytes entry for it
            // explicitly.
            if (n==0 && i==8 || n>=Math.pow(1024,units.length-i-1))
            {
                // A unit text not exactly two characters long is replaced by "B", padded to two
                // characters when padding so columns line up.
                bestSiBytes=
                    units[i].length()==2?units[i]:(padWithSpaces?" B":"B");//$NON-NLS-1$//$NON-NLS-2$

                // Example: n=100, no decimals, padding on gives resultLength 4+0+1+2=7, so "100
                // B" is padded to " 100  B".
                String result= //$NON-NLS-1$
                    fixed_formatter.format((n/Math.pow(1024,units.length-i-1)))
                        +" "
                        +bestSiBytes;
                //prefix with spaces if result not long enough
                while (padWithSpaces&&result.length()<resultLength)
                    result=" "+result;

                return result;
            }
        }

        throw new RuntimeException(
            "formatFixedWidth has failed, perhaps input "+n+" was too large");//$NON-NLS-1$//$NON-NLS-2$
    }
    
    
   /*
    * Formats s in the largest binary unit that fits, with at most one
    * decimal place. Values below one byte give the zero text.
    */
    static public String format(long s)
    {
        // Negative values and zero match no unit and fall through to the zero text.
        for (int i= 0; i<units.length; i++)
            if (s>=Math.pow(1024,units.length-i-1))
            {
                return formatter.format(s/Math.pow(1024,units.length-i-1))+' '+
                    units[i];
            }
        return Messages.getString("SIFormat.0kB");//$NON-NLS-1$
    }
  
    
    public static void main( String [] args){
        long[] spaces={100,1024+2,(long)Math.pow(1024,2)+1,(long)Math.pow(1204,3)+1,(long)Math.pow(1204,4)+1};
        formatFixedWidth(7160691657021007595l, 0, true);
        for (int i= 0; i<spaces.length; i++){
            System.err.println(spaces[i]+Messages.getString("SIFormat.isIn")+format(spaces[i]));
        }
    }

}
