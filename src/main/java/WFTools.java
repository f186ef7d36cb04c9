public class WFTools
{

    public static double cutDecimals(double d, int decimals)
    {
        double factor = Math.pow(10D, decimals);
        return (long)(d * factor) / factor;
    }

    // A resource name may carry a checksum after its last '?'.
    public static String removeCheckSum(String s)
    {
        int i = s.lastIndexOf('?');
        if(i == -1)
            return s;
        else
            return s.substring(0, i);
    }
}
