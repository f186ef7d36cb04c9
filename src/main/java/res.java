import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// A resource of resm: the bytes of one archive entry or one fetched file.
public class res
        implements Runnable
{

    public res(ng engine, InputStream input, resm manager)
    {
        this.engine = engine;
        this.input = input;
        this.manager = manager;
    }

    // Reads the stream to its end; the stream stays open, as resm reads several zip entries through it.
    public void load()
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try
        {
            byte buffer[] = new byte[4096];
            for(int n; (n = input.read(buffer)) != -1;)
                output.write(buffer, 0, n);

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        data = output.toByteArray();
        finished = true;
        manager.pr.removeElement(this);
    }

    public void run()
    {
        load();
    }

    public byte[] getData()
    {
        return data;
    }

    public InputStream is()
    {
        while(!finished)
            engine.sleep(20L);
        return new ByteArrayInputStream(data);
    }

    private ng engine;
    private InputStream input;
    private resm manager;
    private byte data[];
    public volatile boolean finished;
}
