// The tryout class: the corner icon and the tryout's action.
public class Tocl
{

    // The 16x16 corner icon: blank placeholder art.
    public static int[][] a()
    {
        return new int[16][16];
    }

    // Sends the viewer to the maker's page, as ng's other licence paths do.
    public static void a(ng engine)
    {
        engine.m(2);
    }
}
