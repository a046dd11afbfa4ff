/*
 * Provides a toolbar dialog that edits an AreaTex text block drawn on a PanelSim or, when that is
 * null, on a ProgPanel. The text lives in two parallel vectors on the area: elementos holds each
 * segment's characters and codigos holds that segment's format codes. The dialog tracks a caret as
 * a segment index plus an offset, split into the text left of it (izq) and right of it (der).
 * Buttons and keys change those vectors, through parteSegmento for formatting and through del and
 * the key handlers for text, then repaint the panel and refresh the title. A Swing timer repaints
 * twice a second, and panelPulsado and actualiza take mouse clicks and drag offsets from outside.
 * Closing stops the timer, may restart the panel's thread, rebuilds the area's data and detaches
 * it from the panel.
 */
package bratezo;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

public class TextoArea extends JDialog implements ActionListener {
    /**
     * Text being edited. Every insert or removal in this class touches elementos and codigos at
     * the same index, so both vectors keep the same length.
     */
    AreaTex area;
    /**
     * Simulation panel the text is drawn on. When it is non-null it is used for every repaint,
     * scale and cursor change, and panel2 is ignored.
     */
    PanelSim panel;
    /**
     * Drag offset in whole text units, computed by actualiza and added to the segment's x entry by
     * parteSegmento('x', ...).
     */
    int incrX=0;
    int incrY=0;
    Timer timer;
    int segmento=0;
    /**
     * Caret offset inside the current segment; while it is at least 0 it equals izq.length().
     * panelPulsado sets it to -1 to mean no caret is placed, and the key handlers then restart at
     * offset 0 of segment 0.
     */
    int cursor=0;
    /**
     * Characters of the current segment left of the caret; edits write izq+der back into
     * area.elementos at segmento.
     */
    String izq="";
    String der="";
    /**
     * True in move mode (Mover texto) and false in text mode. While it is true, the keyboard
     * handlers and the line delete button do nothing, and panelPulsado keeps the caret.
     */
    boolean arrastra=false;
    boolean pintaCursor=false;
    /**
     * Visibility to give the PanelSim's herr component when the dialog closes.
     */
    boolean herrEstaba=true;
    /**
     * Set by the first typed character, which is dropped instead of inserted.
     */
    boolean comenzado=false;
    Grafico gra=null;
    /**
     * Click position converted by panelPulsado into the text's own unrotated, unscaled
     * coordinates; -1 until the first click.
     */
    float xcursor=-1;
    float ycursor=-1;
    JPanel panel1 = new JPanel();
    String titulo="";
    /**
     * Segment last shown in the title. Starting at -2, which no segment index equals, makes the
     * first barraTitulo call always set the title.
     */
    int segAnt=-2;
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JButton jButton6 = new JButton();
    JButton jButton7 = new JButton();
    JButton jButton8 = new JButton();
    JButton jButton9 = new JButton();
    JButton jButton10 = new JButton();
    JButton jButton11 = new JButton();
    JButton jButton12 = new JButton();
    /**
     * Raw pixel position of the last click, stored by panelPulsado in either mode.
     */
    int xcur=-1, ycur=-1;
    /**
     * Flags that pair up a Delete key arriving as both a keyPressed and a keyTyped event, so only
     * one character is deleted. Whichever handler sees the key first sets its flag and calls del;
     * the other sees that flag and clears both.
     */
    boolean pressed=false;
    boolean typed=false;
    ProgPanel panel2;

    /**
     * Stores the collaborators before jbInit runs, because jbInit reads area to seed der. Any
     * exception while building the UI is printed, and construction still completes.
     */
    public TextoArea(Frame frame, String title, boolean modal, 
        PanelSim panel, ProgPanel panel2, AreaTex area, Grafico gra, 
        boolean herrSi) {
        super(frame, title, modal);
        // PARA LA BARRA DE TITULO
        titulo=""+title;
        herrEstaba=herrSi;
        this.panel2=panel2;
        this.panel=panel;
        this.area=area;
        this.gra=gra;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public TextoArea() {
        this(null, "", false, null, null, null, null, true);
    }
    void jbInit() throws Exception {
        // Absolute layout: each button is placed by its setBounds rectangle, in two rows at y 4
        // and y 29.
        panel1.setLayout(null);
        // Buttons do not take focus when clicked, so keystrokes keep going to the dialog's own key
        // listener added below.
        jButton1.setRequestFocusEnabled(false);
        jButton1.setMargin(new Insets(2, 4, 2, 4));
        jButton1.setText("Aumentar");
        jButton1.setBounds(new Rectangle(3, 4, 68, 19));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jButton2.setBounds(new Rectangle(72, 4, 68, 19));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton2_actionPerformed(e);
                }
            });
        jButton2.setText("Disminuir");
        jButton2.setRequestFocusEnabled(false);
        jButton2.setMargin(new Insets(2, 4, 2, 4));
        jButton3.setBounds(new Rectangle(141, 4, 108, 19));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton3_actionPerformed(e);
                }
            });
        jButton3.setText("Subrayar/no sub.");
        jButton3.setRequestFocusEnabled(false);
        jButton3.setMargin(new Insets(2, 4, 2, 4));
        jButton4.setBounds(new Rectangle(250, 4, 58, 19));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton4_actionPerformed(e);
                }
            });
        jButton4.setText("Normal");
        jButton4.setRequestFocusEnabled(false);
        jButton4.setMargin(new Insets(2, 4, 2, 4));
        jButton5.setBounds(new Rectangle(309, 4, 57, 19));
        jButton5.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed(e);
                }
            });
        jButton5.setText("Negrita");
        jButton5.setRequestFocusEnabled(false);
        jButton5.setMargin(new Insets(2, 4, 2, 4));
        jButton6.setBounds(new Rectangle(367, 4, 60, 19));
        jButton6.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton6_actionPerformed(e);
                }
            });
        jButton6.setText("Cursiva");
        jButton6.setRequestFocusEnabled(false);
        jButton6.setMargin(new Insets(2, 4, 2, 4));
        jButton7.setBounds(new Rectangle(428, 4, 91, 19));
        jButton7.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton7_actionPerformed(e);
                }
            });
        jButton7.setText("Negrita y cur.");
        jButton7.setRequestFocusEnabled(false);
        jButton7.setMargin(new Insets(2, 4, 2, 4));
        jButton8.setBounds(new Rectangle(3, 29, 136, 19));
        jButton8.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton8_actionPerformed(e);
                }
            });
        jButton8.setText("Aumentar interlineado");
        jButton8.setRequestFocusEnabled(false);
        jButton8.setMargin(new Insets(2, 4, 2, 4));
        jButton9.setRequestFocusEnabled(false);
        jButton9.setMargin(new Insets(2, 4, 2, 4));
        jButton9.setText("Disminuir interlineado");
        jButton9.setBounds(new Rectangle(140, 29, 137, 19));
        jButton9.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton9_actionPerformed(e);
                }
            });
        jButton10.setRequestFocusEnabled(false);
        jButton10.setMargin(new Insets(2, 4, 2, 4));
        jButton10.setText("Escribir texto");
        jButton10.setBounds(new Rectangle(278, 29, 85, 19));
        jButton10.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton10_actionPerformed(e);
                }
            });
        jButton11.setRequestFocusEnabled(false);
        jButton11.setMargin(new Insets(2, 4, 2, 4));
        jButton11.setText("Mover texto");
        jButton11.setBounds(new Rectangle(364, 29, 74, 19));
        jButton11.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton11_actionPerformed(e);
                }
            });
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
            });
        // Key events go to the dialog itself. keyPressed handles Enter, Delete and navigation
        // keys; keyTyped handles characters, Backspace and the Delete character.
        addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    this_keyPressed(e);
                }
                public void keyTyped(KeyEvent e) {
                    this_keyTyped(e);
                }
            });
        jButton12.setRequestFocusEnabled(false);
        jButton12.setMargin(new Insets(2, 4, 2, 4));
        jButton12.setText("Borrar linea");
        jButton12.setBounds(new Rectangle(439, 29, 80, 19));
        jButton12.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton12_actionPerformed(e);
                }
            });
        this.getContentPane().add(panel1);
        panel1.add(jButton1, null);
        panel1.add(jButton2, null);
        panel1.add(jButton3, null);
        panel1.add(jButton4, null);
        panel1.add(jButton5, null);
        panel1.add(jButton6, null);
        panel1.add(jButton7, null);
        panel1.add(jButton8, null);
        panel1.add(jButton9, null);
        panel1.add(jButton10, null);
        panel1.add(jButton11, null);
        panel1.add(jButton12, null);
        // Repinta periodicamente el panel (parpadeo del cursor)
        timer=new Timer(500,this);
        // Coalescing merges ticks that pile up while the event thread is busy into a single
        // repaint.
        timer.setCoalesce(true);
        timer.start();
        // Starts the caret at offset 0 of segment 0, so der holds that whole segment and izq stays
        // empty. This requires a non-null area with at least one segment.
        der=((String)area.elementos.elementAt(0)).toString();
    }
    /**
     * Reads nCifras decimal digits that end just before index iFin of cad. It walks from right to
     * left with growing powers of ten and subtracts the code of '0' from each character. For
     * "x+012y-034", dameNumero(5,3,cad) reads positions 2 to 4 and gives 12, and
     * dameNumero(10,3,cad) gives 34; the caller applies the signs.
     */
    int dameNumero(int iFin, int nCifras, String cad) {
        int ret=0;
        int i;
        int factor=1;
        for (i=0; i<nCifras; i++) {
            ret+=(cad.charAt(iFin-i-1)-48)*factor;
            factor*=10;
        }
        return ret;
    }
    /**
     * Turns a drag of iX,iY pixels into whole text units and adds it to the current segment's x
     * entry. The pixel vector is rotated by minus the angle tr[2], divided by the axis scales
     * tr[3] and tr[4] and by the panel scale, then rounded. With angle 0, unit axis scales and
     * panel scale 2, a drag of (5,-3) gives 2.5 and -1.5, which round to incrX 3 and incrY -2.
     */
    void actualiza(int iX, int iY, float[] tr) {
        float sen=(float)Math.sin(tr[2]);
        float cos=(float)Math.cos(tr[2]);
        float inX,inY;
        float escala;
        if (panel!=null) escala=panel.escala;
        else escala=panel2.escala;
        inX=(iX*cos+iY*sen)/(tr[3]*escala);
        inY=(iY*cos-iX*sen)/(tr[4]*escala);
        // The int cast truncates toward zero, so adding or subtracting 0.5 first rounds to the
        // nearest integer, with halves going away from zero.
        if (inX<0) inX-=0.5;
        else inX+=0.5;
        if (inY<0) inY-=0.5;
        else inY+=0.5;
        incrX=(int)inX;
        incrY=(int)inY;
        // "x+000y+000" is used only when the caret splits a segment. The new right half then
        // starts with a zero offset, and the increment is added to it.
        parteSegmento('x',"x+000y+000");
    }
    /**
     * Applies one formatting command ch to the segment at the caret by editing its code string in
     * area.codigos. Codes are a or d plus three digits, x or z entries of ten characters, f
     * entries ending at a '.', and the single letters e, s, n, c and m. A caret inside a segment
     * first splits the segment there. A caret at the end of a segment moves to the next segment,
     * unless that segment starts with 'e'. After any change the panel is repainted and the title
     * refreshed.
     */
    void parteSegmento(char ch, String inserta) {
        int icod,iX,iY;
        boolean inser=false,cambiar=false,encontrado;
        String cod,xx,yy;
        // Text to the right of a caret past offset 0 means a split. A caret at offset 0, or
        // unplaced at -1, applies the command to the current segment as it is.
        if (cursor>0) {
            if (der.length()>0) {
                inser=true;
                cambiar=true;
            }
            else {
                // At the end of the last segment, or when the next segment starts with the
                // line-break code e, cambiar stays false and the command does nothing.
                if (segmento<area.elementos.size()-1) {
                    String str=((String)area.codigos.elementAt(segmento+1)).toString();
                    if (str.length()>0) {
                        if (str.charAt(0)!='e') {
                            segmento++;
                            cursor=0;
                            izq="";
                            cambiar=true;
                            der=((String)area.elementos.elementAt(segmento)).toString();
                        }
                    }
                    else {
                        segmento++;
                        cursor=0;
                        izq="";
                        cambiar=true;
                        der=((String)area.elementos.elementAt(segmento)).toString();
                    }
                }
            }
        }
        else cambiar=true;
        if (cambiar) {
            // Underline and normal split the segment in their own branches further down, because
            // the code the right half receives depends on what the current segment already has.
            if ((ch!='w') && (ch!='s')) {
                if (inser) {
                    area.elementos.setElementAt((new String(izq)),
                        segmento);
                    izq="";
                    area.elementos.insertElementAt((new String(der)),
                        (segmento+1));
                    // For f and z the right half gets an empty code; the lookup below then finds
                    // nothing and appends inserta in full.
                    if ((ch=='f') || (ch=='z'))
                        area.codigos.insertElementAt(
                            (new String("")),(segmento+1));
                    else
                        area.codigos.insertElementAt(
                            (new String(inserta)),(segmento+1));
                    cursor=0;
                    segmento++;
                }
            }
            // Searches cod for the entry this command should change and leaves icod at its start;
            // when there is none, encontrado stays false.
            cod=((String)area.codigos.elementAt(segmento)).toString();
            icod=0;
            encontrado=false;
            while (icod<cod.length()) {
                char cha=cod.charAt(icod);
                if (cha==ch) {
                    encontrado=true;
                    break;
                }
                else if ((cha=='d') || (cha=='a')) {
                    if ((ch=='d') || (ch=='a')) {
                        encontrado=true;
                        break;
                    }
                    else icod+=4;
                }
                else if ((cha=='x') || (cha=='z')) {
                    icod+=10;
                }
                else if (cha=='f') {
                    // An f entry runs up to and including the first '.' in cod, searched from the
                    // start of the string.
                    icod=cod.indexOf('.')+1;
                }
                else if ((cha=='e') || (cha=='s') ||
                    ((ch!='n') && (ch!='c') && (ch!='m') && (ch!='w'))) {
                    // e and s are stepped over for every command. For commands other than n, c, m
                    // and w, every other letter is stepped over too.
                    icod++;
                }
                else {
                    // Reached only when n, c, m or w meets a letter that is not e, s, a, d, x, z
                    // or f. These commands share one style slot, so an existing n, c or m is the
                    // entry to change.
                    encontrado=true;
                    break;
                }
            }
            // x reads the signed offsets from an entry of the form x±NNNy±NNN, adds incrX and
            // incrY, and writes the entry back, appending it when there is none. For "x+010y-005"
            // with increments 3 and -2, the result is "x+013y-007".
            if (ch=='x') {
                iX=iY=0;
                if (encontrado) {
                    // The digits sit at icod+2 to icod+4 and icod+7 to icod+9, and the signs at
                    // icod+1 and icod+6.
                    iX=dameNumero(icod+5,3,cod);
                    iY=dameNumero(icod+10,3,cod);
                    if (cod.charAt(icod+1)=='-') iX=-iX;
                    if (cod.charAt(icod+6)=='-') iY=-iY;
                }
                iX+=incrX;
                iY+=incrY;
                // Clamping to -999..999 keeps each number to three digits, so the entry stays
                // exactly ten characters, which every scan in this class relies on.
                if (iX>999) iX=999;
                else if (iX<-999) iX=-999;
                if (iY>999) iY=999;
                else if (iY<-999) iY=-999;
                xx=""+(Math.abs(iX));
                while(xx.length()<3) xx="0"+xx;
                yy=""+(Math.abs(iY));
                while(yy.length()<3) yy="0"+yy;
                if (iX<0) xx="x-"+xx;
                else xx="x+"+xx;
                if (iY<0) yy="y-"+yy;
                else yy="y+"+yy;
                if (encontrado) cod=cod.substring(0,icod)+xx+yy+
                        cod.substring(icod+10);
                else cod=cod+xx+yy;
                area.codigos.setElementAt(new String(cod),segmento);
            }
            else if ((ch=='m') || (ch=='n') || (ch=='c')) {
                // n, c and m append their letter, or overwrite the existing style letter in place,
                // so a segment does not get a second style letter from here.
                if (!encontrado)
                    area.codigos.setElementAt
                        ((new String(cod+ch)),segmento);
                else {
                    cod=cod.substring(0,icod)+ch+
                        cod.substring(icod+1,cod.length());
                    area.codigos.setElementAt(new String(cod),segmento);
                }
            }
            else if (ch=='w') {
                // w removes the style letter. With no style letter present, nothing changes except
                // the repaint.
                if (encontrado) {
                    // With the caret inside the segment, w splits it instead. The left half keeps
                    // its style, and the right half starts with an empty code.
                    if (inser) {
                        area.elementos.setElementAt((new String(izq)),
                            segmento);
                        izq="";
                        area.elementos.insertElementAt((new String(der)),
                            (segmento+1));
                        area.codigos.insertElementAt((new String("")),
                            (segmento+1));
                        cursor=0;
                        segmento++;
                    }
                    else {
                        cod=cod.substring(0,icod)+
                            cod.substring(icod+1,cod.length());
                        area.codigos.setElementAt(new String(cod),segmento);
                    }
                }
            }
            else if (ch=='s') {
                // s toggles underline. When splitting, the right half gets the opposite of the
                // segment's current state: an empty code if it was underlined, "s" if not. The
                // left half is left as it is.
                if (inser) {
                    area.elementos.setElementAt((new String(izq)),segmento);
                    izq="";
                    area.elementos.insertElementAt(
                        (new String(der)),(segmento+1));
                    if (encontrado) area.codigos.insertElementAt(
                            (new String("")),(segmento+1));
                    else area.codigos.insertElementAt(
                            (new String("s")),(segmento+1));
                    cursor=0;
                    segmento++;
                }
                else {
                    // Without a split, an absent s is appended and a present one is removed.
                    if (!encontrado) cod=cod+"s";
                    else cod=cod.substring(0,icod)+
                            cod.substring(icod+1);
                    area.codigos.setElementAt((new String(cod)),segmento);
                }
            }
            else if ((ch=='d') || (ch=='a')) {
                // a and d keep a single counter entry. The same letter adds one; the other letter
                // subtracts one, and an entry whose count would reach 0 is removed. So a002
                // followed by d gives a001, a second d removes the entry, and a third d adds d001.
                // After a split, the right half starts from a000 or d000 and so ends at 001.
                if (encontrado) {
                    int inc=dameNumero(icod+4,3,cod);
                    String pieza="";
                    if (cod.charAt(icod)==ch) {
                        pieza=""+(inc+1);
                        while(pieza.length()<3) pieza="0"+pieza;
                        pieza=""+ch+pieza;
                    }
                    else if (inc-1>0) {
                        pieza=""+(inc-1);
                        while(pieza.length()<3) pieza="0"+pieza;
                        pieza=""+cod.charAt(icod)+pieza;
                    }
                    cod=cod.substring(0,icod)+pieza+cod.substring(icod+4);
                    area.codigos.setElementAt(new String(cod),segmento);
                }
                else {
                    cod+=""+ch+"001";
                    area.codigos.setElementAt(new String(cod),segmento);
                }
            }
            else if (ch=='f') {
                // f replaces its entry, up to and including the next '.', with inserta, or appends
                // inserta when there is none. The scans find the end of an f entry by its '.', so
                // inserta has to contain one.
                if (encontrado) {
                    int punto=cod.indexOf('.',icod);
                    cod=cod.substring(0,icod)+inserta+cod.substring(punto+1);
                    area.codigos.setElementAt(new String(cod),segmento);
                }
                else area.codigos.setElementAt(
                        new String(cod+inserta),segmento);
            }
            else if (ch=='z') {
                // z replaces its ten-character entry with inserta or appends it. inserta has to be
                // exactly ten characters for the scans to step over it correctly.
                if (encontrado) {
                    cod=cod.substring(0,icod)+inserta+cod.substring(icod+10);
                    area.codigos.setElementAt(new String(cod),segmento);
                }
                else area.codigos.setElementAt(new String(cod+inserta),
                        segmento);
            }
            if (panel!=null) panel.repaint();
            else panel2.repaint();
            barraTitulo();
        }
    }
    /**
     * Handles a click at pixel (xraton, yraton). In text mode it unplaces the caret and converts
     * the click into the text's local coordinates. It subtracts the panel offset, divides by the
     * panel scale, subtracts the translation tr[0], tr[1], rotates by minus tr[2] and divides by
     * tr[3], tr[4]. With no rotation, unit axis scales, offset (10,20), scale 2 and translation
     * (5,5), a click at (30,40) gives (5,5).
     */
    void panelPulsado(int xraton, int yraton) {
        int ntr;
        if (!arrastra) {
            ntr=area.transformacion;
            float[]tr=new float[5];
            cursor=-1;
            // Uses the Transformacion element chosen by area.transformacion, or the graphic's own
            // gra.trans when that index is below 0.
            if (ntr>-1) {
                Transformacion tra=((Transformacion)
                    (gra.elementos.elementAt(ntr)));
                for (int i=0; i<5; i++) tr[i]=tra.tr[i];
            }
            else {
                for (int i=0; i<5; i++) tr[i]=gra.trans[i];
            }
            float dx,dy,escala;
            if (panel!=null) {
                dx=panel.dx;
                dy=panel.dy;
                escala=panel.escala;
            }
            else {
                dx=panel2.dx;
                dy=panel2.dy;
                escala=panel2.escala;
            }
            float ax=(xraton-dx)/escala-tr[0];
            float by=(yraton-dy)/escala-tr[1];
            xcursor=(float)((ax*Math.cos(tr[2])+by*Math.sin(tr[2]))/tr[3]);
            ycursor=(float)((by*Math.cos(tr[2])-ax*Math.sin(tr[2]))/tr[4]);
        }
        // The raw position is stored and the panel repainted in both modes.
        xcur=xraton;
        ycur=yraton;
        if (panel!=null) panel.repaint();
        else panel2.repaint();
    }
    /**
     * Buttons 1 to 7 each pass one format command to parteSegmento. For a, d, n, c and m, the
     * second argument becomes the right half's code when the caret splits a segment.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        parteSegmento('a',"a000");
    }
    void jButton2_actionPerformed(ActionEvent e) {
        parteSegmento('d',"d000");
    }
    void jButton3_actionPerformed(ActionEvent e) {
        parteSegmento('s',"s");
    }
    void jButton4_actionPerformed(ActionEvent e) {
        parteSegmento('w',"w");
    }
    void jButton5_actionPerformed(ActionEvent e) {
        parteSegmento('n',"n");
    }
    void jButton6_actionPerformed(ActionEvent e) {
        parteSegmento('c',"c");
    }
    void jButton7_actionPerformed(ActionEvent e) {
        parteSegmento('m',"m");
    }
    void jButton8_actionPerformed(ActionEvent e) {
        // Raises the line spacing value area.inter by one, with no upper bound.
        area.inter++;
        if (panel!=null) panel.repaint();
        else panel2.repaint();
    }
    void jButton9_actionPerformed(ActionEvent e) {
        // Math.max holds a lower bound of 6: from 6 it stays 6, and from 10 it becomes 9.
        area.inter=Math.max(area.inter-1,6);
        if (panel!=null) panel.repaint();
        else panel2.repaint();
    }
    /**
     * Switches to text mode, in which keys edit and clicks place the caret.
     */
    void jButton10_actionPerformed(ActionEvent e) {
        arrastra=false;
        if (panel!=null) panel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        else panel2.setCursor(new Cursor(Cursor.TEXT_CURSOR));
    }
    /**
     * Switches to move mode, in which clicks only record their position and the key handlers
     * ignore input.
     */
    void jButton11_actionPerformed(ActionEvent e) {
        arrastra=true;
        if (panel!=null) panel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        else panel2.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    }
    /**
     * Closes the editor and hands control back to the panel. For a PanelSim it sets terminado. If
     * the simulation is running with a positive ciclosSeg, it starts a new Thread on panel.sim; if
     * it is not running, it re-enables a button on area.marco1.programa. For a ProgPanel it starts
     * a new Thread on panel2.prog whenever ciclosSeg is positive. The event is unused, so Enter
     * calls this with null.
     */
    void this_windowClosing(WindowEvent e) {
        // Ends the periodic repaints that this dialog started.
        timer.stop();
        if (panel!=null) {
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            panel.terminado=true;
            if (panel.sim.ejecutando) {
                if (panel.sim.ciclosSeg>0) {
                    panel.sim.timer=new Thread(panel.sim);
                    panel.sim.timer.start();
                }
            }
            else area.marco1.programa.jButton1.setEnabled(true);
            while (area.indSegmento>area.elementos.size()) area.indSegmento--;
            // Segments may have been removed during editing, so area.indSegmento has just been
            // lowered to at most elementos.size() before creaDatos runs.
            area.creaDatos();
            panel.area=null;
            // Restores herr to the visibility passed in as herrSi.
            panel.herr.setVisible(herrEstaba);
            panel.repaint();
        }
        else {
            panel2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (panel2.prog.ciclosSeg>0) {
                panel2.prog.timer=new Thread(panel2.prog);
                panel2.prog.timer.start();
            }
            while (area.indSegmento>area.elementos.size()) area.indSegmento--;
            area.creaDatos();
            panel2.area=null;
            panel2.repaint();
        }
        transferFocus();
        dispose();
    }
    /**
     * Tick of the timer built in jbInit; it only repaints, and all editing state is changed
     * elsewhere.
     */
    public void actionPerformed(ActionEvent e) {
        if (panel!=null) panel.repaint();
        else panel2.repaint();
    }
    /**
     * Handles non-character keys in text mode. Enter splits the segment, Delete goes through del,
     * and End, Home and the arrow keys move the caret across segments.
     */
    void this_keyPressed(KeyEvent e) {
        String cad;
        if (!arrastra) {
            // After a click that placed no caret, keys act from the start of the first segment,
            // as typing does.
            if (cursor==-1) {
                cursor=0;
                segmento=0;
                izq="";
                der=((String)(area.elementos.elementAt(segmento))).toString();
            }
            int code=e.getKeyCode();
            if (code==KeyEvent.VK_ENTER) {
                // Enter is allowed unless area.limitar is set. When it is set, Enter is allowed
                // only on a PanelSim whose simulation is not running, and otherwise it closes the
                // dialog.
                boolean sigue=true^area.limitar;
                if (!sigue) if (panel!=null) sigue=true^panel.sim.ejecutando;
                if (sigue) {
                    cad=""+((String)area.elementos.elementAt
                        (segmento)).toString();
                    // Splits at the caret. The right part becomes a new segment at segmento+1 with
                    // code "e", and the current segment keeps the left part. The caret moves to
                    // the start of the new segment, with der still holding its text. For "abcd"
                    // with the caret at 2, this leaves "ab" and "cd", and "cd" is coded e.
                    der=cad.substring(cursor);
                    izq="";
                    area.elementos.insertElementAt
                        ((new String(""+der)),(segmento+1));
                    area.codigos.insertElementAt
                        ((new String("e")),(segmento+1));
                    area.elementos.setElementAt
                        ((new String(""+cad.substring(0,cursor))),segmento);
                    cursor=0;
                    segmento++;
                    if (panel!=null) panel.repaint();
                    else panel2.repaint();
                    barraTitulo();
                }
                else {this_windowClosing(null);}
            }
            else if (code==KeyEvent.VK_DELETE) {
                // Deletes only if keyTyped has not already done so for this key; otherwise it just
                // resets both flags for the next press.
                if (!typed) {
                    pressed=true;
                    del();
                }
                else {
                    typed=false;
                    pressed=false;
                }
            }
            else if (code==KeyEvent.VK_END) {
                // At the end of a segment, End jumps to the end of the next segment; otherwise it
                // goes to the end of the current one.
                if (der.length()==0)
                    if (segmento<area.elementos.size()-1) segmento++;
                izq=((String)area.elementos.elementAt(segmento))
                    .toString();
                cursor=izq.length();
                der="";
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
            else if (code==KeyEvent.VK_HOME) {
                // Home mirrors End: at offset 0 it moves to the start of the previous segment, and
                // otherwise to the start of the current one.
                if (cursor==0)
                    if (segmento>0) segmento--;
                der=((String)area.elementos.elementAt(segmento))
                    .toString();
                cursor=0;
                izq="";
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
            else if (code==KeyEvent.VK_LEFT) {
                // Left moves one character from izq to der, or at offset 0 to the end of the
                // previous segment.
                if (cursor>0) {
                    der=""+izq.charAt(izq.length()-1)+der;
                    izq=izq.substring(0,izq.length()-1);
                    cursor--;
                }
                else {
                    if (segmento>0) {
                        izq=((String)
                            (area.elementos.elementAt(--segmento))).toString();
                        cursor=izq.length();
                        der="";
                    }
                }
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
            else if (code==KeyEvent.VK_UP) {
                // Up and Down move by one segment, not by displayed line. They keep the offset but
                // clamp it to the new segment's length, so offset 5 lands at 3 in a segment of
                // three characters.
                if (segmento>0) {
                    cad=((String)
                        (area.elementos.elementAt(--segmento))).toString();
                    if (cad.length()<cursor) cursor=cad.length();
                    izq=cad.substring(0,cursor);
                    der=cad.substring(cursor);
                }
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
            else if (code==KeyEvent.VK_RIGHT) {
                // Right moves one character from der to izq, or at the end of the segment to
                // offset 0 of the next one.
                if (der.length()>0) {
                    izq=izq+der.charAt(0);
                    der=der.substring(1);
                    cursor++;
                }
                else {
                    if (segmento<area.elementos.size()-1) {
                        izq="";
                        cursor=0;
                        der=((String)
                            (area.elementos.elementAt(++segmento))).toString();
                    }
                }
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
            else if (code==KeyEvent.VK_DOWN) {
                if (segmento<area.elementos.size()-1) {
                    cad=((String)
                        (area.elementos.elementAt(++segmento))).toString();
                    if (cad.length()<cursor) cursor=cad.length();
                    izq=cad.substring(0,cursor);
                    der=cad.substring(cursor);
                }
                if (panel!=null) panel.repaint();
                else panel2.repaint();
                barraTitulo();
            }
        }
    }
    /**
     * Deletes forward from the caret. Inside a segment it drops the first character of der. At the
     * end of a segment it strips the first code entry of the next segment, and joins the two
     * segments only when no code is left. With a next segment coded "en", one Delete removes e and
     * a second removes n and joins the text. Both steps depend on the same limitar check as Enter.
     */
    void del() {
        String cad;
        if (der.length()>0) {
            der=der.substring(1);
            area.elementos.setElementAt((new String(izq+der)),segmento);
        }
        else {
            boolean sigue=true^area.limitar;
            if (!sigue) if (panel!=null) sigue=true^panel.sim.ejecutando;
            if (sigue) {
                if (segmento<area.elementos.size()-1) {
                    boolean borra=false;
                    cad=((String)
                        (area.codigos.elementAt(segmento+1))).toString();
                    // Entry length depends on the first letter, as in parteSegmento: four
                    // characters for a or d, ten for x or z, up to the '.' for f, and one
                    // otherwise.
                    if (cad.length()>0) {
                        char ch=cad.charAt(0);
                        if ((ch=='a') || (ch=='d')) cad=cad.substring(4);
                        else if ((ch=='x') || (ch=='z')) cad=cad.substring(10);
                        else if (ch=='f') {
                            cad=cad.substring(cad.indexOf('.')+1);
                        }
                        else cad=cad.substring(1);
                        if (cad.length()>0)
                             area.codigos.setElementAt(
                                 (new String(cad)),(segmento+1));
                        else borra=true;
                    }
                    else borra=true;
                    // When joining, der becomes the next segment's text, so the caret stays in
                    // front of it. The next segment's text and codes are removed together.
                    if (borra) {
                        der=((String)
                            (area.elementos.elementAt(segmento+1))).toString();
                        area.elementos.setElementAt(
                            (new String(izq+der)),segmento);
                        area.elementos.removeElementAt(segmento+1);
                        area.codigos.removeElementAt(segmento+1);
                    }
                }
            }
        }
        if (panel!=null) panel.repaint();
        else panel2.repaint();
    }
    /**
     * Handles typed characters in text mode. Backspace removes the character left of the caret, or
     * at offset 0 removes formatting and then joins the segment to the previous one. Tab and
     * Escape are ignored, and the Delete character goes through del with the pressed/typed
     * pairing. Any other character is inserted at the caret.
     */
    void this_keyTyped(KeyEvent e) {
        String cad;
        if (!arrastra) {
            int code=(int)e.getKeyChar();
            char cha=e.getKeyChar();
            // Newlines are left to the Enter branch of this_keyPressed.
            if (cha!='\n') {
                if (code==KeyEvent.VK_BACK_SPACE) {
                    if (izq.length()>0) {
                        izq=izq.substring(0,izq.length()-1);
                        cursor--;
                        area.elementos.setElementAt(
                            (new String(izq+der)),segmento);
                    }
                    else {
                        boolean sigue=true^area.limitar;
                        if (!sigue) if (panel!=null) sigue=true^panel.sim.ejecutando;
                        if (sigue) {
                            cad=((String)
                                (area.codigos.elementAt(segmento))).toString();
                            // At offset 0, Backspace first cuts off the last code entry, found by
                            // ultimoCodigo. For codes "ea002s" it returns 5, which leaves "ea002".
                            // A segment coded only "e" is left with no code and joined to the
                            // previous segment, which undoes the Enter that created it.
                            int borra=ultimoCodigo(cad);
                            if (borra>-1) {
                                cad=cad.substring(0,borra);
                                // Segment 0 keeps an empty code string; any other segment left
                                // with no codes is merged into the one before it.
                                if (cad.length()>0 || segmento==0)
                                    area.codigos.setElementAt(
                                        (new String(cad)),segmento);
                                else if (segmento>0) {
                                    // Joining puts the caret at the end of the previous segment's
                                    // text, removes the current segment from both vectors and
                                    // steps segmento back.
                                    izq=((String)(area.elementos.
                                        elementAt(segmento-1))).toString();
                                    cursor=izq.length();
                                    area.elementos.removeElementAt(segmento);
                                    area.codigos.removeElementAt(segmento--);
                                    area.elementos.setElementAt
                                        ((new String(izq+der)),segmento);
                                }
                            }
                            else if (segmento>0) {
                                // A segment with no recognised code is joined to the previous one
                                // straight away.
                                izq=((String)(area.elementos.elementAt
                                    (segmento-1))).toString();
                                cursor=izq.length();
                                area.elementos.removeElementAt(segmento);
                                area.codigos.removeElementAt(segmento--);
                                area.elementos.setElementAt
                                    ((new String(izq+der)),segmento);
                            }
                        }
                    }
                    if (panel!=null) panel.repaint();
                    else panel2.repaint();
                    barraTitulo();
                }
                else if ((code!=KeyEvent.VK_TAB) &&
                         (code!=KeyEvent.VK_ESCAPE)) {
                                             // VK_DELETE equals the Delete character 127, so this
                                             // branch pairs up with the Delete branch of
                                             // this_keyPressed through the pressed and typed
                                             // flags.
                                             if (code!=KeyEvent.VK_DELETE) {
                                                                    // The first character after the dialog opens only
                                                                    // sets comenzado and is not inserted. Later
                                                                    // characters reset an unplaced caret to offset 0 of
                                                                    // segment 0 and are inserted at the caret.
                                                                    if (comenzado) {
                                                if (cursor==-1) {
                                                    cursor=0;
                                                    segmento=0;
                                                    izq="";
                                                    der=((String)
                                                    (area.elementos.elementAt(segmento))).toString();
                                                }
                                                izq=izq+cha;
                                                area.elementos.setElementAt((new String(izq+der)),segmento);
                                                cursor++;
                                            }
                                            else comenzado=true;
                                            if (panel!=null) panel.repaint();
                                            else panel2.repaint();
                                        }
                                        else if (!pressed) {
                                                typed=true;
                                                del();
                                            }
                                            else {
                                                pressed=false;
                                                typed=false;
                                            }
                }
            }
        }
    }
    /**
     * Deletes the whole segment at the caret, text and codes, and puts the caret at offset 0 of
     * the segment that takes its place, or of the new last segment when the last one was removed.
     * When only one segment is left, it is emptied instead, so this never leaves the vectors
     * empty. It does nothing in move mode and does not repaint.
     */
    void jButton12_actionPerformed(ActionEvent e) {
        if (!arrastra) {
            if (segmento>0) {
                area.elementos.removeElementAt(segmento);
                area.codigos.removeElementAt(segmento);
                izq="";
                cursor=0;
                if (segmento==area.elementos.size()) segmento--;
                der=((String)
                    (area.elementos.elementAt(segmento))).toString();
            }
            else if (segmento==0) {
                if (area.elementos.size()>1) {
                    area.elementos.removeElementAt(0);
                    area.codigos.removeElementAt(0);
                    izq="";
                    der=((String)(area.elementos.elementAt(0))).toString();
                    cursor=0;
                }
                else {
                    area.elementos.setElementAt((new String("")),0);
                    area.codigos.setElementAt((new String("")),0);
                    cursor=0;
                    izq="";
                    der="";
                }
            }
            barraTitulo();
        }
    }
    /**
     * Returns the start index of the last recognised code entry in cad, or -1 when there is none.
     * Multi-character entries are stepped over whole, so letters and digits inside them are not
     * taken as codes. Unlisted characters are skipped one at a time. For "ex+001y+002s" it returns
     * 11.
     */
    int ultimoCodigo(String cad) {
        char[] cha={'e','a','d','n','c','m','x','f','z','s'};
        int ret=-1;
        int in=0;
        while (in<cad.length()) {
            char ch=cad.charAt(in++);
            for (int i=0; i<cha.length; i++) {
                if (ch==cha[i]) {
                    ret=in-1;
                    // After the letter, a or d skips three more characters, x or z nine, and f
                    // moves past the next '.'.
                    if ((ch=='a') || (ch=='d')) in+=3;
                    else if ((ch=='x') || (ch=='z')) in+=9;
                    else if (ch=='f') in=cad.indexOf('.',in)+1;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * Shows the current segment number after the saved title, calling setTitle only when the
     * segment has changed since the last call.
     */
    void barraTitulo() {
        if (segAnt!=segmento) {
            this.setTitle(titulo+"segmento "+segmento);
            segAnt=segmento;
        }
    }
}
