/*
 * Runs a frame-based player. i() reads a binary description into an array of bob objects and links
 * scenes, layers, transforms and wires between them by index. run() then loops: it measures the
 * frame rate, tunes its sleep time and calls n() once per frame. he() coalesces incoming mouse
 * moves and drags and queues input in sysEvents. n() delivers queued widget events, text commands
 * and system events, renders the active scene, paints the text box and corner icon into the
 * scene's pixels, and passes dirty rectangles to the player. start() must set the player, size and
 * base URL first, and stop() waits until shutdown() clears the player.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class ng
        implements Runnable, NGInterface
{

    /**
     * Starting values: the 8 ms frame target drives the sleep tuning in run(), fps reads 10 until
     * the first measurement, and the four listener slots are filled with vectors in i().
     */
    public ng()
    {
        targetFrameTime = 8L;
        objectMap = null;
        cornerIcon = null;
        textPixels = null;
        prop = new Hashtable();
        mp = new Point(0, 0);
        fps = 10F;
        typedText = null;
        sysEvents = new Vector();
        pendingMouse = new Event[2];
        eventListeners = new Vector[4];
        v = 2.0F;
        objectPool = new Hashtable();
    }

    /**
     * Pops a pooled instance stored under the class name. When none is pooled it creates one, so
     * the pool only reuses objects returned through recycleObject. Any failure prints the trace
     * and returns null, so callers must handle null.
     */
    public Object getObject(Class type)
    {
        synchronized(objectPool)
        {
            Stack stack = (Stack)objectPool.get(type.getName());
            if(stack == null || stack.isEmpty())
                try
                {
                    if(poolClass == null)
                        try
                        {
                            // poolClass is resolved once and kept in a static field; the lookup
                            // failure is rethrown as an Error, which the outer catch of Exception
                            // does not catch, so it reaches the caller.
                            poolClass = Class.forName(decodeText(""));
                        }
                        catch(ClassNotFoundException notFound)
                        {
                            throw new NoClassDefFoundError(notFound.getMessage());
                        }
                    // Event has no no-argument constructor, so newInstance cannot build it and a
                    // blank Event is made directly.
                    if(type == poolClass)
                        return new Event(null, 0, null);
                    else
                        return type.newInstance();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    return null;
                }
            else
                return stack.pop();
        }
    }

    /**
     * Objects are pooled under their runtime class name, which is the key getObject looks up. Each
     * class keeps at most 50, and extras are simply dropped.
     */
    public void recycleObject(Object obj)
    {
        synchronized(objectPool)
        {
            String s = obj.getClass().getName();
            Stack stack = (Stack)objectPool.get(s);
            if(stack == null)
            {
                stack = new Stack();
                objectPool.put(s, stack);
            }
            if(stack.size() < 50)
                stack.push(obj);
        }
    }

    /**
     * Renders the text black on white with a border in an offscreen image and grabs its pixels;
     * n() copies them into the frame until textExpiry. A null text hides the box.
     */
    public void showTxt(String text, long millis)
    {
        if(text == null)
        {
            textPixels = null;
        } else
        {
            Font font = new Font(decodeText(""), Font.PLAIN, 12);
            FontMetrics metrics = a.getCmp().getFontMetrics(font);
            // The box sits at (5,5) with 3 pixels of padding each side: for a string 40 pixels
            // wide with ascent 10 and descent 3 it is 46 by 15.
            textBounds = new Rectangle(5, 5, metrics.stringWidth(text) + 6, metrics.getAscent() + metrics.getDescent() + 2);
            textImage = a.createImage(textBounds.width, textBounds.height);
            Graphics g = textImage.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, textBounds.width, textBounds.height);
            g.setColor(Color.black);
            g.drawString(text, 3, metrics.getAscent() + 1);
            g.drawRect(0, 0, textBounds.width - 1, textBounds.height - 1);
            textPixels = new int[textBounds.width * textBounds.height];
            PixelGrabber grabber = new PixelGrabber(textImage, 0, 0, textBounds.width, textBounds.height, textPixels, 0, textBounds.width);
            try
            {
                grabber.grabPixels();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            textExpiry = System.currentTimeMillis() + millis;
        }
        // Marks the box area dirty both when showing and when clearing, so the next render
        // repaints the pixels under it.
        activeScene.addDirt(textBounds);
    }

    public String getProp(String s)
    {
        // An applet parameter takes precedence over an entry of the same name in prop.
        String value = a.getParameter(s);
        if(value == null)
            value = (String)prop.get(s);
        return value;
    }

    /**
     * One shared scratch array, replaced only when a larger size is requested. It may be longer
     * than i and still holds data from earlier use, and every caller gets the same array.
     */
    public int[] gb(int i)
    {
        if(frameBuffer == null || i > frameBuffer.length)
            frameBuffer = new int[i];
        return frameBuffer;
    }

    public void m(int i)
    {
        try
        {
            // Any failure to build or open the URL is ignored.
            a.showDocument(new URL(decodeText("") + i + decodeText("")), decodeText(""));
        }
        catch(Exception exception) { }
    }

    /**
     * Pause bookkeeping: pausedTotal gathers the paused spans, and run() subtracts it so ft stands
     * still while paused.
     */
    public void p(boolean paused)
    {
        if(paused)
            pauseStart = System.currentTimeMillis();
        else
            pausedTotal += System.currentTimeMillis() - pauseStart;
    }

    /**
     * Routes one system event. Ids 501 to 506 are the AWT mouse ids and go to the active scene.
     * Key presses and releases go to listener slot 3. Ids 0, 1 and 2 go to the slot of the same
     * number: the per-frame tick from n(), the start event from i() and the shutdown event.
     */
    private void dispatchSysEvent(Event event)
    {
        if(event.id > 500 && event.id < 507)
        {
            activeScene.dm(event);
        } else
        {
            Vector vector = null;
            if(event.id == Event.KEY_PRESS || event.id == Event.KEY_RELEASE)
                vector = eventListeners[3];
            if(event.id < 3)
                vector = eventListeners[event.id];
            if(vector == null)
                return;
            for(int i = 0; i < vector.size(); i++)
            {
                bob widget = (bob)vector.elementAt(i);
                // Null entries are left by removed listeners and are pruned at the end of n().
                if(widget == null)
                    continue;
                bob.g = 0;
                widget.handleSysEv(event);
            }

        }
    }

    /**
     * One frame, synchronized with i() so it never overlaps initialisation. Widget events are
     * handled first while eventsAllowed is true, then text commands, then system events followed
     * by the tick, then cleanup, rendering and the overlays.
     */
    public void n()
    {
        synchronized(this)
        {
            eventsAllowed = true;
            bob widget;
            for(int i = 0; i < eventQueue.size(); i++)
            {
                Event event = (Event)eventQueue.elementAt(i);
                widget = (bob)event.arg;
                ((bob)event.target).handleEvCaller(widget, event.id);
                // Each delivered event goes back to the pool for getObject to hand out again.
                recycleObject(event);
            }

            eventQueue.removeAllElements();
            // send() always adds a name and a value together, so taking two elements at a time
            // keeps pairs aligned. Each pair goes to every widget with id 55 whose toString equals
            // the name.
            while(!textCommands.isEmpty())
            {
                String name = (String)textCommands.firstElement();
                textCommands.removeElementAt(0);
                String value = (String)textCommands.firstElement();
                textCommands.removeElementAt(0);
                for(int j = 0; j < wobs.length; j++)
                {
                    widget = wobs[j];
                    if(widget.id == 55 && widget.toString().equals(name))
                        widget.get(value);
                }

            }

            // The id-0 tick is appended last, so slot-0 listeners run after this frame's input
            // events.
            sysEvents.addElement(new Event(null, 0, null));
            // Handlers may append to sysEvents while it is drained; those events are handled in
            // the same loop.
            for(; sysEvents.size() > 0; sysEvents.removeElementAt(0))
                dispatchSysEvent((Event)sysEvents.firstElement());

            eventsAllowed = false;
            // Clearing these lets the next move or drag after this frame be queued as a new event
            // instead of being merged.
            pendingMouse[0] = null;
            pendingMouse[1] = null;
            for(int k = 0; k < eventListeners.length; k++)
            {
                Vector vector = eventListeners[k];
                for(int i1 = 0; i1 < vector.size(); i1++)
                    if(vector.elementAt(i1) == null)
                        vector.removeElementAt(i1);

            }

            // Expired text is hidden before rendering so its area is already marked dirty.
            if(textPixels != null && textExpiry < System.currentTimeMillis())
                showTxt(null, 0L);
            activeScene.render();
            // Cursor priority: a hand over the corner icon, else the cursor of activeScene.cd when
            // that is set, else the default.
            Cursor cursor = overCorner ? new Cursor(Cursor.HAND_CURSOR) : activeScene.cd != null ? activeScene.cd.cursor : new Cursor(Cursor.DEFAULT_CURSOR);
            if(cursor != currentCursor)
            {
                currentCursor = cursor;
                a.getCmp().setCursor(cursor);
            }
            if(textPixels != null)
            {
                // Copies the text box into layer 0 of the scene pixels, using w as the row stride.
                for(int row = 0; row < textBounds.height; row++)
                {
                    for(int column = 0; column < textBounds.width; column++)
                        activeScene.fp[0][(row + textBounds.y) * w + textBounds.x + column] = textPixels[row * textBounds.width + column];

                }

            }
            if(cornerIcon != null)
            {
                // A 16-by-16 icon placed 2 pixels in from the bottom-right corner: in a 400-by-300
                // scene it starts at (382, 282). he() uses this rectangle for hover and clicks.
                cornerBounds = new Rectangle(activeScene.gr.width - 18, activeScene.gr.height - 18, 16, 16);
                for(int row = 0; row < 16; row++)
                    System.arraycopy(cornerIcon[row], 0, activeScene.fp[0], activeScene.gr.width * (cornerBounds.y + row) + cornerBounds.x, 16);

            }
            // Called after both overlays are written, so the update includes them.
            a.updateScene(activeScene.dirtyRects);
            for(int i = 0; i < scenes.length; i++)
                if(scenes[i]._m)
                    scenes[i].d();

        }
        // Notified outside the lock with an event of id 1 after every frame.
        if(l != null)
            l.handleEvent(new Event(null, 0L, 1, 0, 0, 0, 0));
        fn++;
    }

    /**
     * Interruption is ignored, so the sleep may end early with no signal.
     */
    public void sleep(long l)
    {
        try
        {
            Thread.sleep(l);
        }
        catch(InterruptedException ignored) { }
    }

    /**
     * Stores the inputs used by i(). run(), which calls i(), is only started here when threaded is
     * true.
     */
    public void start(Vector data, int width, int height, URL url, WFPlayer player, boolean threaded)
    {
        preloadedDataVector = data;
        w = width;
        h = height;
        rURL = url;
        a = player;
        if(threaded)
            (new Thread(this)).start();
    }

    /**
     * The flag is checked once per frame in run(). This method then polls every 30 ms until a is
     * null, so calling it on the loop thread itself would never return.
     */
    public void stop()
    {
        stopRequested = true;
        while(a != null)
            sleep(30L);
    }

    /**
     * eventsAllowed is set so slot-2 listeners can act on the id-2 event. stop also ends the resm
     * loader loop, and clearing a releases stop().
     */
    public void shutdown()
    {
        eventsAllowed = true;
        dispatchSysEvent(new Event(null, 2, null));
        stop = true;
        a = null;
    }

    /**
     * Frame loop. About every 600 ms it sets fps from frames counted over the elapsed time and
     * moves the sleep delay by 0.3 times the gap between the target and the average frame time.
     */
    public void run()
    {
        try
        {
            int frames = 0;
            long lastMeasure = 0L;
            double delay = 5D;
            long nextBenchmarkText = 0L;
            i();
            while(true)
            {
                rt = System.currentTimeMillis();
                ft = rt - pausedTotal;
                frames++;
                // lastMeasure starts at 0, so the first pass always measures.
                double elapsed = rt - lastMeasure;
                if(elapsed > 600D)
                {
                    fps = (float)((frames * 1000F) / elapsed);
                    if(showFps)
                        showTxt(String.valueOf(fps + 1.0000000000000001E-11D).substring(0, 7), 2000L);
                    // steer the sleep time towards the target frame time
                    delay = Math.max(0.0D, delay + 0.3D * (targetFrameTime - elapsed / frames));
                    frames = 0;
                    lastMeasure = rt;
                }
                // benchmark mode: runs without sleeping and shows the frame rate since its start
                if(benchmarkFrames > 0)
                {
                    if(rt > nextBenchmarkText)
                    {
                        nextBenchmarkText = rt + 5000L;
                        // In benchmark mode the rate is measured since benchmarkStart, refreshed
                        // every 5 seconds and shown for 100 seconds.
                        showTxt(String.valueOf((benchmarkFrames * 1000F) / (rt - benchmarkStart) + 1.0000000000000001E-11D).substring(0, 7), 100000L);
                    }
                    benchmarkFrames++;
                }
                // Stop is handled between frames, before n(), so shutdown never interrupts a
                // frame.
                if(stopRequested)
                {
                    shutdown();
                    return;
                }
                n();
                if(benchmarkFrames == 0)
                    sleep((long)Math.max(5D, delay));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // Any exception ends the loop and clears a, which also lets stop() return.
            a = null;
        }
    }

    /**
     * Input entry point. Key presses build typedText for the console commands. Every event updates
     * the pointer position and the corner hover state, and then it is queued for n().
     */
    public void he(Event event)
    {
        if(event.id == Event.KEY_PRESS)
        {
            char c = (char)event.key;
            char code[] = {};
            if(keyIndex > 3)
            {
                keyIndex = 0;
                typedText = String.valueOf(c);
            } else
            {
                if(typedText != null)
                    typedText += c;
                if(c == code[keyIndex])
                    keyIndex++;
                else
                    keyIndex = 0;
            }
            if(typedText != null)
                if(typedText.equals(""))
                {
                    showFps = !showFps;
                } else
                {
                    if(typedText.equals(""))
                    {
                        benchmarkFrames = 1;
                        benchmarkStart = rt;
                        // A target this far below any real frame time keeps the tuned delay at 0.
                        targetFrameTime = -1000000L;
                    } else
                    if(typedText.equals(decodeText("")))
                    {
                        System.out.println(decodeText(""));
                        int total = 0;
                        Vector vector = new Vector();
                        for(int i1 = 0; i1 < wobs.length; i1++)
                            vector.addElement(wobs[i1]);

                        // list objects from largest to smallest memory use
                        while(vector.size() > 0)
                        {
                            bob largest = null;
                            Enumeration enumeration = vector.elements();
                            while(enumeration.hasMoreElements()) 
                            {
                                bob candidate = (bob)enumeration.nextElement();
                                if(largest == null || candidate.getMemUsed() > largest.getMemUsed())
                                    largest = candidate;
                            }
                            vector.removeElement(largest);
                            total += largest.getMemUsed();
                            if(largest.getMemUsed() / 1024 > 50)
                            {
                                String name = largest.name;
                                if(largest == activeScene)
                                    name = decodeText("");
                                String info = largest.getMemInfo() == null ? "" : decodeText("") + largest.nr + decodeText("");
                                System.out.println(WFTools.cutDecimals(largest.getMemUsed() / 1048576D, 2) + decodeText("") + name + info);
                            }
                        }
                        System.out.println(WFTools.cutDecimals(total / 1048576D, 2) + decodeText(""));
                    } else
                    if(typedText.startsWith(decodeText("")) && event.key == Event.ENTER)
                    {
                        System.out.println(decodeText(""));
                        // The index is the text between the two-character prefix and the final
                        // character, the Enter key; the prefix followed by "12" and Enter gives
                        // 12.
                        int index = Integer.parseInt(typedText.substring(2, typedText.length() - 1));
                        System.out.println(wobs[index].getMemInfo());
                        typedText = "";
                    } else
                    if(typedText.equals(decodeText("")))
                    {
                        System.out.println(decodeText(""));
                        rm.printMemUsg();
                    }
                }
        }
        if(event.id == Event.MOUSE_MOVE || event.id == Event.MOUSE_DRAG)
            mp.move(event.x, event.y);
        // Recomputed for every event, key events included, from the event's x and y.
        overCorner = cornerBounds != null && event.x > cornerBounds.x && event.y > cornerBounds.y;
        if(overCorner && event.id == Event.MOUSE_DOWN)
            m(10);
        event.when = -1L;
        // coalesce mouse move and drag events until the next frame
        if(event.id == Event.MOUSE_MOVE || event.id == Event.MOUSE_DRAG)
        {
            // Slot 0 holds moves and slot 1 drags. A later event of the same kind before the next
            // frame only updates the queued event's coordinates, so at most one of each reaches
            // n() per frame.
            int k = event.id != Event.MOUSE_MOVE ? 1 : 0;
            if(pendingMouse[k] != null)
            {
                pendingMouse[k].x = event.x;
                pendingMouse[k].y = event.y;
                return;
            }
            pendingMouse[k] = event;
        }
        sysEvents.addElement(event);
    }

    /**
     * Initialises from the description stream, taken from the resource manager first and otherwise
     * from a URL relative to rURL. The fields are read in a fixed order: version, stored string,
     * two flags, licence byte, resource names, frame target, object count, class ids, then one
     * record per object. If the stream could not be opened, the first read fails and the rest is
     * skipped.
     */
    public synchronized void i()
    {
        for(int i = 0; i < eventListeners.length; i++)
            eventListeners[i] = new Vector();

        rm = new resm(this, preloadedDataVector);
        // The preloaded archives are released once resm has unpacked them.
        preloadedDataVector = null;
        DataInputStream stream = null;
        try
        {
            String s = decodeText("");
            InputStream input = null;
            try
            {
                input = rm.get(s).is();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            if(input == null)
                input = (new URL(rURL, s)).openStream();
            stream = new DataInputStream(new BufferedInputStream(input, 16384));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        Vector vector = new Vector();
        try
        {
            String parameter = a.getParameter(decodeText(""));
            v = stream.readFloat();
            String stored = stream.readUTF();
            tryout = stream.readBoolean();
            boolean tryoutExempt = stream.readBoolean();
            lType = stream.readByte();
            // m(1) runs unless the licence byte is 21 or the applet parameter matches.
            if(lType != 21 && (a.getParameter(decodeText("")) == null || !a.getParameter(decodeText("")).equalsIgnoreCase(decodeText(""))))
                m(1);
            for(short count = stream.readShort(); count > 0; count--)
                rm.queueResource(stream.readUTF());

            // Started after all names are queued so the loader thread can fetch them in the
            // background.
            rm.start();
            if(stored.equals("") || !parameter.equals(stored) || lType == 22)
                cornerIcon = loadOverlay();
            targetFrameTime = stream.readLong();
            // Every object is created before any record is read, because records refer to other
            // objects by index in wobs.
            wobs = new bob[stream.readInt()];
            for(int n = 0; n < wobs.length; n++)
            {
                int classId = stream.readInt();
                // A negative id picks the first class-name prefix with its magnitude, so -7 and 7
                // name different classes.
                bob wob = (bob)Class.forName(classId < 0 ? decodeText("") + -classId : decodeText("") + classId).newInstance();
                wob.id = classId;
                wob.nr = n;
                wobs[n] = wob;
            }

            for(int n = 0; n < wobs.length; n++)
            {
                bob wob = wobs[n];
                wob.m = this;
                wob.a = a;
                short type = stream.readShort();
                wob.type = type;
                // Names are stored only from format version 1.3 on.
                if(v >= 1.3F)
                    wob.name = stream.readUTF();
                // Type 3 is a scene: its size, a colour value and the indices of its layers.
                if(type == 3)
                {
                    bob1 scene = (bob1)wob;
                    scene.gr = new Rectangle(0, 0, stream.readShort(), stream.readShort());
                    scene.bc = stream.readInt();
                    short layers = stream.readShort();
                    for(int i = 0; i < layers; i++)
                        scene.putLay(wobs[stream.readShort()], 0);

                }
                // The optional transform block gives bounds, opacity, flags, real and virtual
                // target scenes, and a cursor; cursor type 14 means no cursor is set.
                if(stream.readBoolean())
                {
                    wob.tr = new double[] {
                        stream.readShort(), stream.readShort(), stream.readShort(), stream.readShort()
                    };
                    wob.opacity = stream.readFloat();
                    wob.ac = stream.readBoolean();
                    wob._s = stream.readBoolean();
                    wob.target = (bob1)wobs[stream.readShort()];
                    wob.virtualTarget = (bob1)wobs[stream.readShort()];
                    wob._a = stream.readShort();
                    short cursorType = stream.readShort();
                    if(cursorType != 14)
                        wob.cursor = new Cursor(cursorType);
                } else
                if(type == 3)
                    vector.addElement(wob);
                wob._d = new bob[stream.readShort()];
                for(int k = 0; k < wob._d.length; k++)
                    wob._d[k] = wobs[stream.readShort()];

                int wires = stream.readShort();
                wob.wSP = new short[wires];
                wob.wDP = new short[wires];
                wob.wDW = new bob[wires];
                for(short index = 0; index < wires; index++)
                {
                    short source = stream.readShort();
                    wob.wSP[index] = source;
                    // dc becomes true if any wire's source port lies outside 29101 to 29106.
                    wob.dc |= source < 29101 || source > 29106;
                    wob.wDW[index] = wobs[stream.readShort()];
                    wob.wDP[index] = stream.readShort();
                }

                // The object reads its own type-specific data. It must consume exactly its share,
                // or every later record is read out of step.
                wob.rd(stream);
            }

            scenes = new bob1[vector.size()];
            vector.copyInto(scenes);
            ft = System.currentTimeMillis();
            for(int n = 0; n < wobs.length; n++)
            {
                // Progress runs from 75 to 100: with 4 objects it reports 81, 87, 93 and 100.
                a.setP(75 + 25 * (n + 1) / wobs.length);
                if(wobs[n].tr != null)
                    wobs[n].tsr = wobs[n].target.gr;
                wobs[n].i();
            }

            // Object 0 must be a scene, as it becomes the first active scene.
            ag((bob1)wobs[0]);
            objectMap = new Hashtable();
            // Queues the id-1 start event for slot-1 listeners on the first frame.
            sysEvents.addElement(new Event(null, 1, null));
            for(int n = 0; n < scenes.length; n++)
                scenes[n].f();

            // The trailing flag is read only when tryout is set.
            if(tryout && !stream.readBoolean() && !tryoutExempt)
                runTryout();
            stream.close();
            a.setP(100);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the corner icon as 16 rows of 16 pixels. If the class check or Tocl.a() fails, it
     * calls m(3) and returns a blank icon.
     */
    private int[][] loadOverlay()
    {
        try
        {
            Class.forName(decodeText(""));
            return Tocl.a();
        }
        catch(Exception exception)
        {
            m(3);
        }
        return new int[16][16];
    }

    private void runTryout()
    {
        Tocl.a(this);
    }

    /**
     * Switches the active scene: it is prepared, its whole area is marked dirty so it is fully
     * redrawn, and the player is pointed at its pixel buffer and size.
     */
    public void ag(bob1 scene)
    {
        scene.cp();
        activeScene = scene;
        activeScene.addDirt(activeScene.gr);
        a.setScene(activeScene.fp, activeScene.gr.width, activeScene.gr.height);
    }

    /**
     * Queues a name-value pair that n() hands out on the next frame.
     */
    public void send(String name, String value)
    {
        textCommands.addElement(name);
        textCommands.addElement(value);
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeText(String s)
    {
        // The five keys cycle by position, so the character at position 7 uses the third key.
        // Running the result through again returns the input.
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int j;
            switch(i % 5)
            {
            case 0:
                j = 5;
                break;

            case 1:
                j = 127;
                break;

            case 2:
                j = 91;
                break;

            case 3:
                j = 82;
                break;

            default:
                j = 11;
                break;
            }
            chars[i] = (char)(chars[i] ^ j);
        }

        return new String(chars);
    }

    public bob1 activeScene;
    public bob wobs[];
    private bob1 scenes[];
    /**
     * Frame time in ms with paused spans removed; rt is the unadjusted time of the same frame.
     */
    public long ft;
    public long rt;
    private long pauseStart;
    private long pausedTotal;
    private boolean showFps;
    private long benchmarkStart;
    /**
     * 0 means benchmark mode is off; otherwise it counts frames since benchmarkStart.
     */
    private int benchmarkFrames;
    private long targetFrameTime;
    public WFPlayer a;
    Hashtable objectMap;
    Image textImage;
    private int cornerIcon[][];
    private int textPixels[];
    private long textExpiry;
    private Rectangle textBounds;
    private Rectangle cornerBounds;
    private boolean overCorner;
    public resm rm;
    private int frameBuffer[];
    public final Hashtable prop;
    public Point mp;
    public float fps;
    private int keyIndex;
    private String typedText;
    private Vector sysEvents;
    /**
     * The move and the drag event queued this frame, merged until n() clears them.
     */
    private Event pendingMouse[];
    /**
     * Four listener vectors, indexed as dispatchSysEvent chooses.
     */
    public Vector eventListeners[];
    public float v;
    public Component l;
    public Vector preloadedDataVector;
    public boolean stop;
    private boolean stopRequested;
    public URL rURL;
    public int w;
    public int h;
    /**
     * Counts completed frames.
     */
    public int fn;
    private Cursor currentCursor = null;
    /**
     * Alternating names and values, consumed two at a time by n().
     */
    private Vector textCommands = new Vector();
    public int lType;
    public boolean tryout;
    public bob mouseOverObj = null;
    /**
     * True only while n() delivers events or shutdown() sends its final event.
     */
    public boolean eventsAllowed = false;
    public Vector eventQueue = new Vector();
    /**
     * Stacks of reusable objects keyed by class name, at most 50 per class.
     */
    private Hashtable objectPool;
    static Class poolClass;
}
