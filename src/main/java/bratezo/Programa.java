/*
 * Draws and edits the step diagram of one sequence at a time, and starts the editing of the other
 * program blocks and the starting and stopping of simulation. Each Secuencia holds its diagram as
 * a byte array of codes: -1 is a stage, -2 a transition, -3 and -5 open alternative and
 * simultaneous paths, -4 and -8 start a further branch hung from an earlier opening, -6 closes
 * simultaneous paths and -7 is a jump. Alongside the array are per-stage vectors, indexed by the
 * count of transitions before each stage. A mouse press stores the point and sets pulsado, and the
 * repaint runs pintaSecuencia, which both draws and hit-tests: it places a popup list and records
 * indCodigo, etapa and indEtapa, and paintComponent then clears pulsado. The list handlers act on
 * those recorded positions, rewrite the byte array with inserta and borra while keeping the
 * per-stage vectors in step, and stop a running simulation through jButton2_mouseReleased.
 */
package bratezo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public class Programa extends JPanel
{

  /**
   * Owning frame, which holds the outer buttons, the slider, the unsaved-changes flag and the
   * simulation state; the methods here reach it without checking it for null.
   */
  Marco marco1;
  /**
   * Slot nSecuencia may hold null after sequence deletion, and nSecuencia may equal the size,
   * meaning an empty slot where a new sequence can be created.
   */
  Vector secuencias = new Vector(1,1);   // donde se guardan todas las secuencias.
  Vector subrutinas = new Vector(1,1);   // donde se guardan todas las subrutinas.
  /**
   * Code arrays of the run-once and permanent blocks, handed to Programar for editing and to
   * revisa and Ejecutar when simulation starts.
   */
  byte[] codigosIni = new byte[0];
  byte[] codigosPer = new byte[0];
  Programar programar = null;
  /**
   * Each text pair goes to Programar together with its block's codes.
   */
  Vector texIniIzq = new Vector();       // para el bloque de ejecución única.
  Vector texIniDer = new Vector(); 
  Vector  texPerIzq = new Vector();      // para el bloque de ejecución permanente.
  Vector texPerDer = new Vector();
  Font normal = new Font("Dialog",Font.PLAIN,10);
  JTextArea texto = new JTextArea();     // texto para comentarios.
  JList jList1 = new JList();
  JList jList2 = new JList();
  JList jList3 = new JList();
  /**
   * The list handlers switch on the position of the chosen entry, so the order of these three
   * arrays must match the index tests in jList1_mousePressed, jList2_mousePressed and
   * jList3_mousePressed.
   */
  String [] opcionesSl = {"Saltar a otra etapa",
                          "Insertar etapa"};
  String [] opcionesEt = {"Editar etapa",
                          "Activar etapa",
                          "Borrar etapa",
                          "Como bucle..."};
  String [] opcionesTr = {"Editar transici\u00f3n",
                          "Insertar etapa",
                          "Abrir camino alternativo",
                          "Abrir camino simultaneo",
                          "Borrar transici\u00f3n"};
  /**
   * Shared metrics: jbInit sets them from the size-10 font, and each drawing call of dameLineas
   * replaces them. A measuring call without Graphics uses whatever was stored last.
   */
  FontMetrics fm;
  /**
   * Which comment vector the visible text area writes back to; a click in a comment box sets one
   * of the two and clears the other.
   */
  boolean pulsadoEtComent = false;
  boolean pulsadoTrComent = false;
  /**
   * May equal secuencias.size(), and paintComponent then draws nothing.
   */
  int nSecuencia = 0;   // el número de secuencia a editar.
  int nSubrutina = -1;  // el número de subrutina a editar.
  int xRaton = 0;
  int yRaton = 0;
  /**
   * Position in the per-stage vectors, equal to the number of transitions drawn before the clicked
   * element. After a transition click it is one past that transition, so it names the next stage.
   */
  int indEtapa = 0;     // el índice en codigoEtapas y codigoTrans de secuencia.
  boolean unica = false;// indica si se edita el bloque de ejecución única.
  boolean permanente = false; // ídem el bloque de ejecución permanente.
  /**
   * Set by a press and consumed by the next paint's hit test, then cleared so that one click is
   * tested only once.
   */
  boolean pulsado = false;  // indica si se ha pulsado el ratón.
  /**
   * Each paint sets this true and clears it only when the click hit a stage, transition or jump.
   * Because paints without a click leave it true, the press handler reads it to decide whether to
   * commit the comment being edited, and the drag handler pans only while it is true.
   */
  boolean pulsadoFuera = false; // indica si se ha pulsado fuera.
  /**
   * For a stage it points just past the stage number (normally at that stage's -2), for a
   * transition just past its -2, and for a jump at the -7 itself.
   */
  int indCodigo = -1;       // el índice en codigos de secuencia del código editado.
  int etComent = -1;        // índice de comentario de etapa modificado.
  int trComent = -1;        // índice de comentario de transición modificado.
  /**
   * Pan offset added to the starting corner of every drawing; a drag changes it and a plain right
   * click resets it.
   */
  int dx = 0;               // para el desplazamiento del diagrama.
  int dy = 0;
  /**
   * Number of the last stage drawn before the clicked element, so for a transition or jump it is
   * the stage that precedes it.
   */
  int etapa = 0;              // guarda el número de la etapa seleccionada.
  Vector datos = new Vector();
  Vector tipodatos = new Vector(); // su tipo de dato asociado.
  Vector textosEnt = new Vector(); // textos de opciones de entrada.
  Vector textosSal = new Vector(); // textos de opciones de salida.
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Font size for comment text when it is drawn; inter is then recomputed from the metrics as
   * ascent plus descent, and 15 is the line height used by measuring calls made before the first
   * drawing.
   */
  int size = 10;
  int inter = 15;

  public Programa(Marco frame)
  {
    marco1 = frame;
    // A failure while building components is only printed, so the panel is still constructed and
    // the option texts below are still filled.
    try
    {
      jbInit();
    }

    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    textosEnt.addElement(new String("ATRAS..."));
    textosEnt.addElement(new String("(bool) Nueva entrada verdadera o falsa"));
    textosEnt.addElement(new String("(n\u00famero) Nueva entrada num\u00e9rica"));
    textosEnt.addElement(new String("(texto) Nueva entrada de texto"));
    textosSal.addElement(new String("ATRAS..."));
    textosSal.addElement(new String("(bool) Nueva salida verdadera o falsa"));
    textosSal.addElement(new String("(n\u00famero) Nueva salida num\u00e9rica"));
    textosSal.addElement(new String("(texto) Nueva salida de texto"));
  }
  
  
    void jbInit() throws Exception
    {
      texto.setLineWrap(true);
      texto.setWrapStyleWord(true);
      addMouseListener(
        new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            this_mousePressed(e);
          }
        });
      // With no layout manager every child keeps the bounds given here or set later by the hit
      // test, which moves the popup lists to the mouse point.
      this.setLayout(null);
      texto.setFont(normal);
      fm = texto.getFontMetrics(normal);
      texto.setBorder(BorderFactory.createLineBorder(new Color(0,0,0)));
      texto.addKeyListener(
        new KeyAdapter()
        {
          // on release the key's character is already in the text
          public void keyReleased(KeyEvent e)
          {
            texto_keyTyped(e);
          }
        });
      this.addMouseMotionListener(
        new MouseMotionAdapter()
        {
          public void mouseDragged(MouseEvent e)
          {
            this_mouseDragged(e);
          }
        });
      texto.setVisible(false);
      jList1.setBackground(new Color(255, 211, 150));
      jList1.setBorder(BorderFactory.createEtchedBorder());
      // The popup lists do not take focus when clicked, so focus is not pulled away from the panel
      // by them.
      jList1.setRequestFocusEnabled(false);
      jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jList1.setBounds(new Rectangle(5, 4, 85, 80));
      jList1.addMouseListener(
        new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            jList1_mousePressed(e);
          }
        });
      jList2.setBackground(new Color(255, 211, 150));
      jList2.setBorder(BorderFactory.createEtchedBorder());
      jList2.setRequestFocusEnabled(false);
      jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jList2.setBounds(new Rectangle(277, 22, 154, 100));
      jList2.addMouseListener(
        new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            jList2_mousePressed(e);
          }
        });
      jList3.setBackground(new Color(255, 211, 150));
      jList3.setBorder(BorderFactory.createEtchedBorder());
      jList3.setRequestFocusEnabled(false);
      jList3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jList3.setBounds(new Rectangle(35, 176, 115, 43));
      jList3.addMouseListener(
        new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            jList3_mousePressed(e);
          }
        });
      jButton1.setMargin(new Insets(2, 2, 2, 2));
      jButton1.setText("Ejecutar simulaci\u00f3n");
      jButton1.setBounds(new Rectangle(527, 11, 128, 22));
      jButton1.addMouseListener(
        new MouseAdapter()
        {
          public void mouseReleased(MouseEvent e)
          {
            jButton1_mouseReleased(e);
          }
        });
      jButton2.setBounds(new Rectangle(657, 11, 128, 22));
      jButton2.addMouseListener(
        new MouseAdapter()
        {
          public void mouseReleased(MouseEvent e)
          {
            jButton2_mouseReleased(e);
          }
        });
      jButton2.setText("Finalizar simulaci\u00f3n");
      jButton2.setMargin(new Insets(2, 2, 2, 2));
      this.add(texto, null);
      this.add(jList1, null);
      this.add(jList2, null);
      this.add(jList3, null);
      this.add(jButton2, null);
      this.add(jButton1, null);
      jList1.setVisible(false);
      jList2.setVisible(false);
      jList3.setVisible(false);
      // The lists hold the fixed option arrays and stay hidden until a click in pintaSecuencia
      // shows one at the mouse.
      jList1.setListData(opcionesEt);
      jList2.setListData(opcionesTr);
      jList3.setListData(opcionesSl);
      // Both simulation buttons start disabled; jButton2_mouseReleased enables jButton1 and
      // jButton1_mouseReleased enables jButton2.
      jButton1.setEnabled(false);
      jButton2.setEnabled(false);
    }

  
  /**
   * Finds the lowest number whose name "subrutina" plus at least two digits is not yet a combo
   * item, rescanning from the first item after each match. Example: with items subrutina00 and
   * subrutina01, 0 matches, 1 matches, 2 does not, so 2 is returned.
   */
  int buscaLibre(JComboBox box)
  {
    String tex = "subrutina";
    int con = 0;
    boolean sigue = true;
    
    while(sigue)
    {
      String bus = ""+con;
      // Pads single digits to two characters; from 10 on the number is used as is.
      if(con<10) bus = "0"+bus;
      sigue = false;
      for(int i=0;i< box.getItemCount();i++)
      {
        if(((String)box.getItemAt(i)).toString().equals(tex+bus))
        {
          con++;
          sigue = true;
          break;
        }
      }
    }
    return(con);
  }


//  Dibuja si hay g2, y se usa para dar tamaño del comentario.
  int dameLineas(String tex, Graphics2D g2, int xx, int yy)
  {
    // When Graphics is given, the font and line height are set for drawing and remembered in fm
    // and inter, and a later measuring call with null reuses them.
    if(g2!=null)
    {
      g2.setFont(new Font("Dialog",Font.PLAIN,size));
      fm = g2.getFontMetrics();
      inter = fm.getAscent() + fm.getDescent();
    }
    // Wrap width is taken from the current sequence, so nSecuencia must name an existing
    // Secuencia. The 3 pixels keep the text inside the box that pintaSecuencia draws at full
    // anchoTexto.
    int ancho = ((Secuencia)(secuencias.elementAt(nSecuencia))).anchoTexto-3;
    // Height starts at 5 and grows by one line height per output line. Example: three wrapped
    // lines with inter 15 give 5 + 45 = 50.
    int ret = 5;
    int enter = -1,ini = 0;
    String lin = "", li = "";
    // Outer loop takes one newline-separated line at a time; the inner loop adds space-separated
    // words to liAnt, each followed by a space, until the next word would overflow.
    while(ini<tex.length())
    {
      enter = tex.indexOf(10,ini);
      if(enter==-1) enter = tex.length();
      lin = tex.substring(ini,enter);
      int in=0;
      int esp = -1,espAnt = -1;
      String liAnt = "";
      while(in<lin.length())
      {
        esp = lin.indexOf(32,in);
        if(esp==-1) esp = lin.length();
        li = lin.substring(in,esp);
        // The candidate width counts the trailing space already on liAnt, so a line is broken
        // slightly before the box edge.
        if( fm.stringWidth(liAnt+li) > ancho)
        { //parte la palabra (o trozo) y continua.
          // A single word wider than the box is cut character by character until it reaches the
          // width, then the last character is dropped so the piece fits. espAnt then advances by
          // the piece's length, so the rest of the word starts the next line.
          if(liAnt.length() == 0)
          {
            while( fm.stringWidth(liAnt) < ancho)
            {
              liAnt = liAnt+li.charAt(0);
              li = li.substring(1);
            }
            liAnt = liAnt.substring(0, liAnt.length()-1);
            espAnt = espAnt+liAnt.length();
            in = espAnt+1;
            if(g2!=null) g2.drawString(liAnt, xx, yy);
            liAnt = "";
          }
          else
          {
            in = espAnt+1;
            // The overflowing word is not consumed: scanning restarts after the last word that
            // fitted, so that word begins the next output line.
            if(g2!=null) g2.drawString(liAnt, xx, yy);
            liAnt = "";
          }
          yy += inter;
          ret += inter;
        }
        else
        {
          espAnt = esp;
          liAnt = liAnt+li+" ";
          in = esp+1;
        }
      }
      // Flushes the words that fitted on the last output line of this paragraph.
      if(liAnt.length()>0)
      {
        if(g2!=null) g2.drawString(liAnt, xx, yy);
        yy += inter;
        ret += inter;
      }
      // A trailing newline leaves ini at the length, so no empty extra line is counted for it.
      ini = enter+1;
    }
    if(g2!=null) g2.setFont(normal);
    // Twenty is the minimum height, so an empty comment or one short line (5 + 15) still gives a
    // box as tall as a stage.
    if(ret<20) return(20);
    else return(ret);
  }



    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      // Nothing is drawn when nSecuencia is past the end or its slot was cleared by deleting the
      // sequence.
      if((nSecuencia > -1)&&(nSecuencia < secuencias.size()))
      {
        if(secuencias.elementAt(nSecuencia) != null)
        {
          pintaSecuencia(g2);
        }
      }
      // Cleared after every paint, whether or not a sequence was drawn, so a later repaint cannot
      // repeat the hit test of an old click.
      pulsado = false;   // para no volver a usarlo...
    }


    /**
     * Updates the two stacks after an element is drawn at height yEt. The first entry of yMaxCol
     * keeps the lowest point reached within the innermost set of simultaneous paths. Outside
     * alternative mode, the second entry of xyColgados, the current y of the innermost
     * simultaneous branch, is moved down to yEt.
     */
    void colgados(int yEt, boolean esAlternativo, Vector yMaxCol, Vector xyColgados)
    {
      if(yMaxCol.size()>0)
      {
        if(yEt > ((Integer)(yMaxCol.elementAt(0))).intValue())
          yMaxCol.setElementAt(new Integer(yEt),0);
      }
      // Inside an alternative branch the simultaneous branch's y is not advanced.
      if(esAlternativo) return;
      if(xyColgados.size()>0)
        xyColgados.setElementAt(new Integer(yEt),1);
    }


//  PINTA LA SECUENCIA SELECCIONADA.
  void pintaSecuencia(Graphics2D g2)
  {
    g2.setFont(normal);
    // Drawing starts at (10,20) shifted by the pan offset.
    int xEtapa = dx+10, yEtapa = dy+20;
    int ind = 0;
    Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
    byte [] sec = secuencia.codigos;
    byte nEtapa = 0;
    byte codigo = 0;
    // Counts transitions drawn so far; it indexes textoEt, textoTr and bucles and is what the hit
    // test stores as indEtapa.
    byte con = 0;
    Vector texE = secuencia.textoEt;
    Vector texT = secuencia.textoTr;
    int xMax;
    int xAnt,xMaxS;
    int yCol,xCol;
    // Stays true unless the hit test below finds an element under the click.
    pulsadoFuera = true;
    // These four vectors run in parallel with one entry per opening (-3 or -5): the stage that
    // opened it, whether it is simultaneous, and its x and y. Branch codes -4/-8 look up their
    // opening here by stage number.
    Vector aperturas = new Vector(1,1); // donde se guardan números de etapas que abren caminos.
    Vector tipoAperturas = new Vector(1,1); // le asocia false si es alternativo y true si es simultáneo.
    Vector xAperturas = new Vector(1,1); // le asocia coordenada x para colgar las etapas.
    Vector yAperturas = new Vector(1,1); // ídem.
    // Stack of (x, y) pairs, one per open simultaneous branch, each set preceded by a -1 marker; a
    // -6 pops pairs back to the marker and draws each branch's line down to the close.
    Vector xyColgados = new Vector(1,1); // donde se apunta la x de cada camino simultáneo y su y actual.
    // One entry per nested set of simultaneous paths; the closing bar is drawn at the lowest y any
    // of its branches reached.
    Vector yMaxCol = new Vector(1,1); // la mayor y de cada conjunto de simultáneos anidados.
    boolean alternativo = true; // por defecto es un camino alternativo.
    int altoTex, aper;
    
    while(ind < sec.length)   // mientras haya códigos...
    {
      // Each case consumes its own operand bytes, so the index always lands on the next code.
      codigo = sec[ind++];
      g2.setColor(new Color(0,0,0));
      if(codigo == -1)    // dibuja etapa.
      {
        // The local boolean normal shadows the font field of the same name within this block.
        nEtapa = sec[ind++];
        boolean normal = true;      // pinta verde si la etapa está activa.
        // A black shadow offset from the box; stage 0 gets a larger one to match its double
        // border.
        if(nEtapa==0) g2.fillRect(xEtapa+1,yEtapa+1,44,24);
        else g2.fillRect(xEtapa+3,yEtapa+3,40,20);
        // marco1 is null in the sequence monitor (PanelSec), which only exists while running.
        if((marco1 == null || marco1.simulacion.ejecutando) &&
           secuencia.etapasActivas.contains(new Integer(nEtapa)))
        {
          g2.setColor(new Color(0,255,0));    // verde para la etapa activa.
          normal = false;
        }
        // An inactive stage is grey, or pink when its bucles flag is set.
        if(normal)
        {
          if((Boolean)secuencia.bucles.elementAt(con) == false) g2.setColor(new Color(200,200,200));
          else g2.setColor(new Color(255,180,180));  // las "marca" si son un bucle.
        }
        if(nEtapa == 0)
        {
          g2.fillRect(xEtapa-2,yEtapa-2,44,24);
        }
        else
        {
          g2.fillRect(xEtapa,yEtapa,40,20);
        }
        g2.setColor(new Color(0,0,0));    // negro para el borde.
        if(nEtapa == 0) g2.drawRect(xEtapa-2,yEtapa-2,44,24);
        g2.drawRect(xEtapa,yEtapa,40,20);
        // Label is sequence number, dot, stage number, for example 2.5.
        g2.drawString(""+nSecuencia+"."+nEtapa,xEtapa+3,yEtapa+15);
        String tex = ((String)(texE.elementAt(con))).toString();
        // The comment is drawn to the right of the stage, and its measured height sets both the
        // comment box and how far down the next element goes.
        altoTex = dameLineas(tex,g2,xEtapa+50,yEtapa+15);
        g2.drawRect(xEtapa+48,yEtapa,secuencia.anchoTexto,altoTex);
        g2.drawLine(xEtapa+40,yEtapa+10,xEtapa+48,yEtapa+10);
        // Only the paint that follows a press tests hits; the stage box is 40 by 20 and the
        // comment box starts 48 pixels to the right.
        if((pulsado)&&(xRaton>xEtapa)&&(yRaton>yEtapa))
        {
          if(xRaton<xEtapa+40)    // pulsado dentro de la etapa.
          {
            if(yRaton<yEtapa+20)
            {
              pulsadoFuera = false;
              jList1.setLocation(xRaton+5,yRaton+5);
              indCodigo = ind;  // donde estamos en codigos.
              etapa = nEtapa;   // número de etapa editada.
              indEtapa = con;   // índice de la etapa.
              jList1.setVisible(true);
            }
          }
          else if((xRaton<xEtapa+secuencia.anchoTexto+48)&&(yRaton<yEtapa+altoTex)
          &&(xRaton>xEtapa+48))   // pulsado dentro del texto?
          {
            // Places the editing area exactly over the drawn comment box and loads the stored
            // text; the key handler writes edits back to textoEt at etComent.
            texto.setBounds(xEtapa+48,yEtapa,secuencia.anchoTexto,altoTex);
            texto.setVisible(true);
            etComent = con;    // donde se guarda el texto.
            pulsadoFuera = false;
            pulsadoEtComent = true;
            pulsadoTrComent = false;
            texto.setText(((String)(texE.elementAt(con))).toString());
          }
        }
        // The connector under the stage is altoTex-10 or altoTex-15 high, and the next element
        // starts altoTex+10 or altoTex+5 lower; stage 0 is shifted 5 more because of its larger
        // frame.
        if(nEtapa == 0)
        {
          g2.fillRect(xEtapa+19,yEtapa+20,3,altoTex-10);
          yEtapa = yEtapa+altoTex+10;
        }
        else
        {
          g2.fillRect(xEtapa+19,yEtapa+20,3,altoTex-15);
          yEtapa = yEtapa+altoTex+5;
        }
        // Runs after every element so simultaneous branches and their lowest point keep up with
        // the drawing position.
        colgados(yEtapa,alternativo,yMaxCol,xyColgados);
      } // FIN DE codigo == -1
      else if(codigo == -2)   // dibuja transición.
      {
        // A transition's comment sits at index con, the same as the stage before it.
        String tex = ((String)(texT.elementAt(con))).toString();
        altoTex = dameLineas(tex,g2,xEtapa+50,yEtapa+15);
        // The vertical line runs through the whole comment height, and the 20 by 5 bar with its
        // shadow marks the transition.
        g2.fillRect(xEtapa+19,yEtapa,3,altoTex+5);
        g2.drawRect(xEtapa+48,yEtapa,secuencia.anchoTexto,altoTex);
        g2.fillRect(xEtapa+13,yEtapa+10,20,5);
        g2.setColor(new Color(200,200,200));
        g2.fillRect(xEtapa+10,yEtapa+7,20,5);
        g2.setColor(new Color(0,0,0));
        g2.drawRect(xEtapa+10,yEtapa+7,20,5);
        g2.drawLine(xEtapa+30,yEtapa+10,xEtapa+48,yEtapa+10);
        // The clickable area is the bar from x+10 to x+30 and y+7 to y+13.
        if((pulsado)&&(xRaton>xEtapa+10)&&(yRaton>yEtapa+7))
        {
          if(xRaton<xEtapa+30)    // pulsado dentro de la transición.
          {
            if(yRaton<yEtapa+13)
            {
              pulsadoFuera = false;
              jList2.setLocation(xRaton+5,yRaton+5);
              indCodigo = ind;  // donde estamos en codigos.
              etapa = nEtapa;   // número de etapa editada.
              // jList2 works with the next stage's index; its edit option steps back by one to
              // reach this transition.
              indEtapa = con+1;   // índice de la etapa siguiente.
              jList2.setVisible(true);
            }
          }
          else if((xRaton<xEtapa+secuencia.anchoTexto+48)&&(yRaton<yEtapa+altoTex)
          &&(xRaton>xEtapa+48))   // pulsado dentro del texto?
          {
            texto.setBounds(xEtapa+48,yEtapa,secuencia.anchoTexto,altoTex);
            texto.setVisible(true);
            trComent = con;    // donde se guarda el texto.
            pulsadoFuera = false;
            pulsadoTrComent = true;
            pulsadoEtComent = false;
            texto.setText(((String)(texT.elementAt(con))).toString());
          }
        }
        yEtapa = yEtapa+altoTex+5;
        colgados(yEtapa,alternativo,yMaxCol,xyColgados);
        // con advances only on transitions, so the stage that follows gets the next index.
        con++;
      } // FIN DE codigo == -2
      else if(codigo == -7)   // salto a otra etapa.
      {
        // The byte after -7 is the target stage number, shown in the yellow box.
        codigo = sec[ind++];
        g2.fillRect(xEtapa+3,yEtapa+3,40,20);
        g2.setColor(new Color(255,255,0));
        g2.fillRect(xEtapa,yEtapa,40,20);
        g2.setColor(new Color(0,0,0));
        g2.drawRect(xEtapa,yEtapa,40,20);
        g2.drawString(""+nSecuencia+"."+codigo,xEtapa+3,yEtapa+15);
        if((pulsado)&&(xRaton>xEtapa)&&(yRaton>yEtapa)
        &&(xRaton<xEtapa+40)&&(yRaton<yEtapa+20))
        {
          jList3.setLocation(xRaton+5,yRaton+5);
          etapa = nEtapa;
          indEtapa = con;
          pulsadoFuera = false;
          // Points back at the -7 itself, so jList3 writes the target at indCodigo+1 and inserts
          // new stages before the jump.
          indCodigo = ind-2;  // posición del código de salto.
          jList3.setVisible(true);
        }
        // A jump box is a fixed 25 pixels tall and has no comment.
        yEtapa += 25;
        colgados(yEtapa,alternativo,yMaxCol,xyColgados);
      } // FIN DE codigo == -7
      
      
      
    /// A PARTIR DE AQUI ES DONDE DIBUJA LOS CAMINOS.
    
      else if(codigo == -3)   // apertura de camino alternativo.
      {
        // Records the stage just drawn as the opening, with its current x and y, for the branches
        // that will be hung from it.
        g2.fillRect(xEtapa+19,yEtapa,3,5);
        aperturas.addElement(new Byte(nEtapa));
        tipoAperturas.addElement(new Boolean(false));
        xAperturas.addElement(new Integer(xEtapa));
        yAperturas.addElement(new Integer(yEtapa));
        yEtapa += 5;
        colgados(yEtapa,alternativo,yMaxCol,xyColgados);
      } // FIN DE codigo == -3
      
      else if((codigo == -4)||(codigo == -8))   // cierre/salto de camino alternativo.
      {
        // For -4 the first recorded opening of that stage is used, for -8 the last one, so a -8
        // attaches to the most recent simultaneous opening of a stage that opened more than once.
        int etapaIni = sec[ind++];
        if(codigo == -4) aper = aperturas.indexOf(new Byte((byte)etapaIni));
        else aper = aperturas.lastIndexOf(new Byte((byte)etapaIni));
        // Both kinds of branch start at the opening's y, one column to the right.
        boolean simult = ((Boolean)tipoAperturas.elementAt(aper)).booleanValue();
      /// alternativos y simultáneos empiezan igual...
        yEtapa = ((Integer)(yAperturas.elementAt(aper))).intValue();
        xAnt = ((Integer)(xAperturas.elementAt(aper))).intValue();
        // The new column is one stage plus comment width (anchoTexto+58) right of the current
        // column. Example: anchoTexto 100 and xEtapa 10 give 168.
        xEtapa = xEtapa + secuencia.anchoTexto + 58; // posición donde se cuelga el alternativo.
        aper++;       // aumenta la posición donde mirar otras aperturas.
        // Simultaneous openings recorded after this one may already reach further right; the new
        // column is moved past the rightmost of them so columns do not overlap.
        xMax = 10+dx;   // mínima x para comprobar colisión.
        while(aper < tipoAperturas.size())
        {
          if(((Boolean)tipoAperturas.elementAt(aper)).booleanValue())   // si es un camino simultáneo.
          {
            xMaxS = ((Integer)(xAperturas.elementAt(aper))).intValue(); // la X de apertura.
            if(xMaxS > xMax) xMax = xMaxS;  // compara con la mayor hallada.
          }
          aper++;
        }
        // Example: a later simultaneous opening at x 300 with anchoTexto 100 moves the column from
        // 168 to 458.
        if(xMax >= xEtapa)
          xEtapa = xMax + secuencia.anchoTexto + 58; // se cuelga a la derecha del simultáneo más alejado.
        // An alternative branch gets a single horizontal line from the opening; a simultaneous one
        // gets the double bar and pushes its (x, y) onto xyColgados so its line can be finished at
        // the close.
        if(!simult)
        {
          g2.fillRect(xAnt+19,yEtapa,xEtapa-xAnt,3); // línea de apertura.
          alternativo = true;
          g2.fillRect(xEtapa+19,yEtapa,3,5); // desde el final del alternativo.
          yEtapa += 5;
        }
        else // si es simultáneo hay que cerrarlo...
        {
          // Black 5-pixel bar with a 1-pixel white line through it, giving the double line of a
          // simultaneous opening.
          g2.fillRect(xAnt+10,yEtapa-1,xEtapa+20-xAnt,5); // doble línea (grosor).
          g2.fillRect(xEtapa+19,yEtapa+4,3,5); // final desde el cierre.
          g2.setColor(new Color(255,255,255));
          g2.fillRect(xAnt+10,yEtapa+1,xEtapa+20-xAnt,1); // separa las dos líneas.
          yEtapa += 9;
          // The pair goes on top of the stack, above the -1 marker of its set.
          xyColgados.insertElementAt(new Integer(yEtapa),0);
          xyColgados.insertElementAt(new Integer(xEtapa),0);
          alternativo = false;
        }
      } // FIN DE codigo == -4
      else if(codigo == -5)   // apertura de camino simultáneo.
      {
        // The stub from the current column starts 4 pixels down, under the double bar drawn when
        // the first branch is hung.
        g2.fillRect(xEtapa+19,yEtapa+4,3,5);  // dibuja desde el comienzo del simultáneo.
        aperturas.addElement(new Byte(nEtapa));
        tipoAperturas.addElement(new Boolean(true));
        xAperturas.addElement(new Integer(xEtapa));
        yAperturas.addElement(new Integer(yEtapa));
        yEtapa += 9;
        // Pushes the -1 marker, then this first branch's y and x, and starts a new lowest point
        // for the set.
        xyColgados.insertElementAt(new Integer(-1),0);   // como final de la secuencia de caminos...
        xyColgados.insertElementAt(new Integer(yEtapa),0); // y a la que colgar.
        xyColgados.insertElementAt(new Integer(xEtapa),0); // x para colgar.
        // Starts the set's lowest point at the branch's first y.
        yMaxCol.insertElementAt(new Integer(yEtapa),0);
        alternativo = false;
      } // FIN DE codigo == -5
      else if(codigo == -6)   // cierre de camino simultáneo.
      {
        // Takes the opening stage number; the closing bar is drawn at the lowest y reached by any
        // branch of the set.
        codigo = sec[ind++]; // coge etapa de apertura.
        yEtapa = ((Integer)(yMaxCol.elementAt(0))).intValue();  // la yMaxCol más próxima.
        yMaxCol.removeElementAt(0);
        boolean sigue = true;
        // The last opening of that stage is taken, matching the -8 branches that belong to it.
        aper = aperturas.lastIndexOf(new Byte(codigo));
        xAnt = ((Integer)(xAperturas.elementAt(aper))).intValue();
        // Stores the rightmost column reached, so branches of enclosing openings that come later
        // are pushed past this block.
        xAperturas.setElementAt(new Integer(xEtapa),aper); // X del siguiente alternativo.
        // Looks ahead for the first -7, -6, -4 or -8: if a jump comes first, drawing continues in
        // alternative mode, otherwise in simultaneous mode.
        aper = ind;
        while(aper < sec.length)    // hasta el final del alternativo.
        {
          codigo = sec[aper++];
          if(codigo == -7)    // tiene un salto = es un camino alternativo.
          {
            alternativo = true;
            break;
          }
          if(codigo == -6)    // encontró un cierre.
          {
            alternativo = false;
            break;
          }
          if((codigo == -4)||(codigo == -8))    // encontró un cierre o salto.
          {
            alternativo = false;
            break;
          }
        }
        // Pops the branch pairs of this set down to its -1 marker, drawing each branch's line from
        // where it stopped to the closing bar.
        while(sigue)
        {
          if(xyColgados.size()>0)
          {
            xCol = ((Integer)(xyColgados.elementAt(0))).intValue();
            // The marker ends this set; an empty stack also ends the loop.
            if(xCol == -1)
            {
              xyColgados.removeElementAt(0);
              sigue = false;
            }
            else
            {
              yCol = ((Integer)(xyColgados.elementAt(1))).intValue();
              xyColgados.removeElementAt(0);
              xyColgados.removeElementAt(0);
              g2.fillRect(xCol+19,yCol,3,yEtapa-yCol);
            }
          }
          else sigue = false;
        }
        // Closing double bar spans from the opening's column to the rightmost branch, and drawing
        // resumes under the opening's column.
        g2.fillRect(xAnt+10,yEtapa-1,xEtapa+20-xAnt,5); // doble línea (grosor).
        g2.fillRect(xAnt+19,yEtapa+4,3,5); // final desde el cierre.
        g2.setColor(new Color(255,255,255));
        g2.fillRect(xAnt+10,yEtapa+1,xEtapa+20-xAnt,1); // separa las dos líneas.
        xEtapa = xAnt; // vuelve a colocarse en la posición del simultáneo.
        yEtapa += 9;
        colgados(yEtapa,alternativo,yMaxCol,xyColgados);
      } // FIN DE codigo == -6
      
    }
  }



//  CREA UNA SECUENCIA NUEVA EN LA POSICIÓN ACTUAL.
  void iniciaSecuencia()
  {
    // Marks the slot as holding a sequence on the frame's buttons, then creates an empty Secuencia
    // there, appending when nSecuencia is the empty slot past the end.
    marco1.jButton1.setEnabled(false);
    marco1.jButton3.setEnabled(true);
    if(nSecuencia >= secuencias.size())
    {
      secuencias.addElement(new Secuencia());
    }
    else
    {
      secuencias.setElementAt(new Secuencia(),nSecuencia);
    }
    texto.setVisible(false);
    // cambiaSecuencia shows a width w on the slider as (w-50)/4, and that formula gives 25 for a
    // width of 150.
    marco1.jSlider1.setValue(25);
    marco1.guardado = false;
    repaint();
    // A running simulation is stopped because the set of sequences changed; this pattern follows
    // every structural edit below.
    if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
  }


//  PASA A LA SECUENCIA SIGUIENTE O ANTERIOR.
  void cambiaSecuencia(boolean siguiente)   // indica si se pasa a la que sigue o a la que antecede.
  {
   // Moves forward as far as the empty slot past the end, or back to 0, and sets the frame's
   // buttons: jButton1 is enabled only when the new slot has no sequence, jButton3 is disabled at
   // the slot past the end, and jButton2 is disabled at slot 0.
   if(siguiente)
   {
    // Example: with three sequences at index 2, moving forward reaches 3, the empty slot, so
    // jButton3 is disabled and jButton1 enabled.
    if(nSecuencia < secuencias.size())
    {
      nSecuencia++;     // la siguiente.
      marco1.jButton2.setEnabled(true);
      // For an existing sequence the slider is set from its stored comment width.
      if(nSecuencia >= secuencias.size())   // si no hay secuencia siguiente.
      {
        marco1.jButton3.setEnabled(false);
        marco1.jButton1.setEnabled(true);
      }
      else
      {
        if(secuencias.elementAt(nSecuencia)!=null)
        {
          marco1.jButton1.setEnabled(false);
          marco1.jSlider1.setValue((((Secuencia)(secuencias.elementAt(nSecuencia))).anchoTexto-50)/4);
        }
        else marco1.jButton1.setEnabled(true);
      }
      texto.setVisible(false);
      repaint();
    }
   }
   else
   {
    // Going back never lands on the empty slot, so jButton3 can always be enabled.
    if(nSecuencia > 0)
    {
      nSecuencia--;     // la anterior.
      marco1.jButton3.setEnabled(true);
      if(nSecuencia <= 0) marco1.jButton2.setEnabled(false);   // no hay secuencia anterior.
      if(secuencias.elementAt(nSecuencia)!=null)
      {
        marco1.jButton1.setEnabled(false);
        marco1.jSlider1.setValue((((Secuencia)(secuencias.elementAt(nSecuencia))).anchoTexto-50)/4);
      }
      else marco1.jButton1.setEnabled(true);
      texto.setVisible(false);
      repaint();
    }
   }
  }


//  EDITAR BLOQUES DE PROGRAMACION. Editar = seleccionar del ComboBox la opción y abrir frame.
  void editarComboBox(JComboBox box)
  {
    // The combo item selected decides which block Programar edits: 0 the run-once block, 1 the
    // permanent block, the "por llamada" entry creates a new subroutine, and any item starting
    // with "subrutina" opens that subroutine.
    int opcion = box.getSelectedIndex();
    if(opcion == 0)   // programar bloque único.
    {
      unica = true;
      permanente = false;
      // Any Programar window this panel opened is disposed first, so one is open at a time; the
      // same is done before every other new Programar.
      if(programar != null)
      {
        programar.dispose();
        programar = null;
      }
      // The mode passed is 0 here, 1 for the permanent block, 2 for a stage, 3 for a transition
      // and 4 for a subroutine.
      programar = new Programar(codigosIni,texIniIzq,texIniDer,marco1,0,null,null);
      programar.setTitle("Bloque de ejecuci\u00f3n \u00fanica (al iniciar aplicaci\u00f3n).");
      programar.setSize(new Dimension(800, 400));
      programar.setLocation(0,0);
      programar.setVisible(true);
    }
    else if(opcion == 1)  // programar bloque permanente.
    {
      unica = false;
      permanente = true;
      if(programar != null)
      {
        programar.dispose();
        programar = null;
      }
      programar = new Programar(codigosPer,texPerIzq,texPerDer,marco1,1,null,null);
      programar.setTitle("Bloque de ejecuci\u00f3n permanente.");
      programar.setSize(new Dimension(800, 400));
      programar.setLocation(0,0);
      programar.setVisible(true);
    }
    else
    {
      String tex = ((String)(box.getSelectedItem())).toString();
      if(tex.equals("Bloque de ejecuci\u00f3n por llamada"))    // crear subrutina.
      {
        // The new subroutine gets the lowest free number, and its name is inserted at the selected
        // position, in front of the "por llamada" entry.
        nSubrutina = buscaLibre(box);
        String te = ""+nSubrutina;
        if(nSubrutina < 10) te = "0"+te;
        marco1.guardado = false;
        box.insertItemAt(new String("subrutina"+te),opcion);
        unica = false;
        permanente = false;
        // Past the end the Subrutina is appended, otherwise the existing slot is replaced.
        if(nSubrutina >= subrutinas.size())
        {
          subrutinas.addElement(new Subrutina());
        }
        else
        {
          subrutinas.setElementAt(new Subrutina(),nSubrutina);
        }
        Subrutina sub = (Subrutina)(subrutinas.elementAt(nSubrutina));
        if(programar != null)
        {
          programar.dispose();
          programar = null;
        }
        programar = new Programar(sub.codigos,sub.texSubIzq,sub.texSubDer,marco1,4,null,sub);
         programar.setTitle("Bloque de ejecuci\u00f3n por llamada (subrutina"+te+")."); 
        programar.setSize(new Dimension(800, 400));
        programar.setLocation(0,0);
        programar.setVisible(true);
      }
      else if (tex.substring(0,9).equals("subrutina"))
      {
    // Reads the last two characters as decimal digits. Example: "subrutina12" gives ('2'-48) +
    // 10*('1'-48) = 12.
    nSubrutina = tex.charAt(tex.length()-1)-48 + 10*(tex.charAt(tex.length()-2)-48);
    unica = false;
    permanente = false;
    Subrutina sub = (Subrutina)(subrutinas.elementAt(nSubrutina));
    if(programar != null)
    {
      programar.dispose();
      programar = null;
    }
    programar = new Programar(sub.codigos,sub.texSubIzq,sub.texSubDer,marco1,4,null,sub);
    programar.setTitle("Bloque de ejecuci\u00f3n por llamada ("+tex+").");
    programar.setSize(new Dimension(800, 400));
    programar.setLocation(0,0);
    programar.setVisible(true);
      }
    }
  }


  void this_mousePressed(MouseEvent e)
  {
    // The right-button mask with no other modifiers: a plain right click scrolls the diagram back
    // to the origin.
    if(e.getModifiers()==InputEvent.BUTTON3_MASK)
    {
      dx = 0;
      dy = 0;
    }
    xRaton = e.getX();
    // pulsadoFuera still holds the result of the last paint, which is true when no element was
    // hit, so a click anywhere off the diagram's elements commits the comment being edited and
    // hides the editor.
    if(pulsadoFuera && texto.isVisible())
    {
      Secuencia sec = (Secuencia)(secuencias.elementAt(nSecuencia));
      if(pulsadoEtComent) sec.textoEt.setElementAt(new String(texto.getText()),etComent);
      else if(pulsadoTrComent) sec.textoTr.setElementAt(new String(texto.getText()),trComent);
      marco1.guardado = false;
      texto.setVisible(false);
    }
    yRaton = e.getY();
    // The press is only recorded here; the hit test runs in the repaint, which shows whichever
    // list the click landed on.
    pulsado = true;
    pulsadoFuera = false;
    // All popup lists close on every press.
    if(jList3.isVisible()) jList3.setVisible(false);
    if(jList1.isVisible()) jList1.setVisible(false);
    if(jList2.isVisible()) jList2.setVisible(false);
    repaint();
  }
  
  
  void texto_keyTyped(KeyEvent e)
  {
    // Runs on key release, so the text already includes the key; the comment is stored on each
    // key, not only when editing ends.
    if(texto.isVisible())
    {
      Secuencia sec = (Secuencia)(secuencias.elementAt(nSecuencia));
      if(pulsadoEtComent) sec.textoEt.setElementAt(new String(texto.getText()),etComent);
      else if(pulsadoTrComent) sec.textoTr.setElementAt(new String(texto.getText()),trComent);
      // Measures with null Graphics, so the height uses the metrics and line height of the last
      // drawing; the box and the diagram are redrawn only when the height changed.
      int alto = dameLineas(texto.getText(),null,0,0);
      marco1.guardado = false;
      if(texto.getHeight()!=alto)
      {
        texto.setSize(texto.getWidth(),alto);
        repaint();
      }
    }
  }


//  Cambia de posición y repinta.
  void this_mouseDragged(MouseEvent e)
  {
    // Panning only happens when the press landed off every element, so dragging from a stage or
    // transition leaves the diagram still.
    if(pulsadoFuera)
    {
      if(texto.isVisible())
      {
        Secuencia sec = (Secuencia)(secuencias.elementAt(nSecuencia));
        if(pulsadoEtComent) sec.textoEt.setElementAt(new String(texto.getText()),etComent);
        else if(pulsadoTrComent) sec.textoTr.setElementAt(new String(texto.getText()),trComent);
        marco1.guardado = false;
        texto.setVisible(false);
      }
      // Offsets grow by the movement since the last event, and the stored point is then moved so
      // the next event adds only the new movement.
      dx = dx + e.getX()-xRaton;
      dy = dy + e.getY() -yRaton;
      xRaton = e.getX();
      yRaton = e.getY();
      repaint();
    }
  }


// Da el número que hay en un String.
  int dameNumero(String tx)
  {
    // Adds digits from the right with growing powers of ten. Example: "105" gives 5 + 0*10 + 1*100
    // = 105.
    int n=0, factor=1;
    for(int i=tx.length()-1;i>-1;i--)
    {
      n += (tx.charAt(i)-48)*factor;
      factor *= 10;
    }
    // Stage numbers must fit a signed byte, 0 to 127; outside that a message is shown and -1 tells
    // callers to do nothing.
    if((n>-1)&&(n<128)) return(n);
    marco1.informa("Mensaje de error.",
                   "El n\u00famero m\u00e1ximo para etapas es 127.");
    return(-1);
  }


//  Inserta en codigos en el ind (byte de delante) los códigos insertar.
  byte [] inserta(int ind, byte [] codigos, byte [] insertar)
  {
    // Builds a new array: codes before ind, then the inserted block, then the rest shifted.
    // Example: {a,b,c} with {x,y} at 1 gives {a,x,y,b,c}.
    byte[] nuevo = new byte [codigos.length+insertar.length];
    marco1.guardado = false;
    for(int i=0; i<ind; i++) nuevo[i] = codigos[i];
    for(int i=ind; i<ind+insertar.length; i++) nuevo[i] = insertar[i-ind];
    for(int i=ind+insertar.length; i<nuevo.length; i++) nuevo[i] = codigos[i-insertar.length];
    return(nuevo);
  }


//  Borra de codigos desde ini (incluido) hasta fin (excluido).
  byte [] borra(int ini, int fin, byte [] codigos)
  {
    // Builds a new array without the range. Example: {a,b,c,d} with ini 1 and fin 3 gives {a,d}.
    byte[] nuevo = new byte [codigos.length-(fin-ini)];
    marco1.guardado = false;
    for(int i=0; i<ini; i++) nuevo[i] = codigos[i];
    for(int i=fin; i<codigos.length; i++) nuevo[i-(fin-ini)] = codigos[i];
    return(nuevo);
  }


  void jList1_mousePressed(MouseEvent e)
  {
    // Acts on the stage recorded by the last hit test: its number in etapa, its per-stage index in
    // indEtapa and its code position in indCodigo.
    int index = jList1.getSelectedIndex();
    if(index == 0)      // EDITAR ETAPA.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      byte [] codigos = (byte[])(secuencia.codigoEtapas.elementAt(indEtapa));
      Vector texIzq = (Vector)(secuencia.texEtaIzq.elementAt(indEtapa));
      Vector texDer = (Vector)(secuencia.texEtaDer.elementAt(indEtapa));
      if(programar != null)
      {
        programar.dispose();
        programar = null;
      }
      // Opens the stage's own code array and text vectors from the per-stage vectors at indEtapa.
      programar = new Programar(codigos,texIzq,texDer,marco1,2,secuencia,null);
      programar.setTitle("Secuencia "+nSecuencia+" Etapa "+etapa);
      programar.setSize(new Dimension(800, 400));
      programar.setLocation(0,0);
      programar.setVisible(true);
    }
    else if(index == 1)      // ACTIVAR ETAPA.
    {
      // Activating only works while simulation runs, and it empties the active and pending lists
      // before adding this stage.
      if(marco1.simulacion.ejecutando)
      {
        Secuencia sec = (Secuencia)(secuencias.elementAt(nSecuencia));
        if(!sec.etapasActivas.contains(new Integer(etapa)))
        {
          if(marco1.si_no("Activar etapa "+etapa+" desconectar\u00e1 las dem\u00e1s.","\u00bfProceder...?"))
          {
            sec.etapasActivas.removeAllElements();
            sec.pendientes.removeAllElements();
            sec.etapasActivas.addElement(new Integer(etapa));
            // Finds the stage's position in numEtapas and adds the matching entry of indEcodig to
            // the pending list.
            int nn = sec.numEtapas.indexOf(new Integer(etapa));
            nn = ((Integer)(sec.indEcodig.elementAt(nn))).intValue();
            sec.pendientes.addElement(new Integer(nn));
          }
        }
      }
      else marco1.informa("Activar etapa.",
        "Para activar una etapa, la simulaci\u00f3n debe estar ejecut\u00e1ndose.");
    }
    else if(index == 2)      // BORRAR ETAPA.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      byte [] cod = secuencia.codigos;
      // indCodigo points just past the stage number, so ini is the stage's -1 and fin is just past
      // its -2: by default the three codes -1, n, -2 are removed.
      int ini = indCodigo-2, fin = indCodigo+1;
      boolean esSimultaneo = false;
      byte etapaIni = (byte)etapa;
      // Stage 0 is handled in the else branch, where deleting it removes the whole sequence.
      if(etapa != 0)
      {
        // The next code must be the stage's own transition: a stage that opens alternative paths
        // is refused, and so is one whose transition opens simultaneous paths.
        if(cod[indCodigo] == -2)    // para no borrar cierres/aperturas de alternativos.
        {
          if(cod[indCodigo+1] != -5)    // para no borrar primero el cierre del simultáneo.
          {
            if(marco1.si_no("Borrar etapa y su transici\u00f3n.","\u00bfBorrar?"))
            {
              byte [] codigos = (byte[])(secuencia.codigoEtapas.elementAt(indEtapa));
              boolean borrar = true;    // inicializado.
              // Stage codes 82 to 86 and transition codes 82 to 85 count as content; either block
              // holding any of them blocks deletion.
              for(int i=0; i<codigos.length; i++)
              {
                byte codo = codigos[i];
                if((codo > 81)&&(codo < 87))    // alguna opción de control.
                {
                  borrar = false;
                  break;
                }
              }
              if(borrar)
              {
                codigos = (byte[])(secuencia.codigoTrans.elementAt(indEtapa));
                for(int i=0; i<codigos.length; i++)
                {
                  byte codo = codigos[i];
                  if((codo > 81)&&(codo < 86))    // alguna opción de control.
                  {
                    borrar = false;
                    break;
                  }
                }
              }
              if(borrar) 
              {
                if(programar != null)
                {
                  programar.dispose();
                  programar = null;
                }
                // A plain stage sits after a transition, after the closing of a simultaneous path
                // or before another stage. Otherwise it is the only stage of a simultaneous
                // branch, and the branch's jump goes too: from the -8 before it, or the two codes
                // after its -2, whose second is taken as the opening stage.
                if((cod[indCodigo-3] == -2)||(cod[indCodigo-4] == -6)||(cod[indCodigo+1] == -1))
                {
                  // se borra desde el ini al fin de codigos de más abajo.
                }
                else
                {
                  // A stage after a -8 pair also takes that pair, so five codes go and etapaIni is
                  // the stage named by the pair. Otherwise the two codes after its transition go,
                  // and their second byte is the opening stage.
                  if(cod[indCodigo-4] == -8)    // es un salto.
                  {
                    ini = indCodigo-4;
                    etapaIni = cod[indCodigo-3];
                  }
                  else
                  {
                    fin = indCodigo+3;
                    etapaIni = cod[indCodigo+2];
                  }
                  esSimultaneo = true;
                }
                // Removes the codes, then the same index from all ten per-stage vectors so they
                // stay aligned with the transitions in the array.
                secuencia.codigos = borra(ini,fin,secuencia.codigos);
                secuencia.numEtapas.removeElementAt(indEtapa);
                secuencia.textoEt.removeElementAt(indEtapa);
                secuencia.textoTr.removeElementAt(indEtapa);
                secuencia.codigoEtapas.removeElementAt(indEtapa);
                secuencia.codigoTrans.removeElementAt(indEtapa);
                secuencia.bucles.removeElementAt(indEtapa);
                secuencia.texEtaIzq.removeElementAt(indEtapa);
                secuencia.texEtaDer.removeElementAt(indEtapa);
                secuencia.texTraIzq.removeElementAt(indEtapa);
                secuencia.texTraDer.removeElementAt(indEtapa);
                // After a branch is removed, the array is rescanned for the opening stage's
                // simultaneous block. If another -8 branch of that stage remains, nothing more is
                // changed; if the -6 close is reached first, the close pair and the -5 opening are
                // removed, leaving a straight path.
                if(esSimultaneo)
                {
                  cod = secuencia.codigos;
                  int ind = 0;    // para recorrer.
                  byte nEtapa = 0, co;
                  while(ind < cod.length)   // mientras haya códigos...
                  {
                    co = cod[ind++];
                    if(co == -1)    // etapa.
                    {
                      nEtapa = cod[ind++];
                    }
                    else if(co == -5)    // apertura de simultáneo.
                    {
                      // Remembers the -5 that follows the opening stage.
                      if(nEtapa == etapaIni) ini = ind-1;
                    }
                    else if(co == -8)   // busca salto final.
                    {
                      if(cod[ind++] == etapaIni) break;
                    }
                    else if(co == -6)    // cierre de simultáneo.
                    {
                      // The later close is removed before the earlier opening, so the position
                      // held in ini is still valid for the second removal.
                      if(cod[ind++] == etapaIni)
                      {
                      // borra de ind-2 a ind.
                        secuencia.codigos = borra(ind-2,ind,secuencia.codigos);
                      // borra la apertura.
                        secuencia.codigos = borra(ini,ini+1,secuencia.codigos);
                        break;
                      }
                    }
                  }
                }
              }
              else marco1.informa("La etapa o transici\u00f3n a borrar no est\u00e1n vac\u00edas.",
                     "Por favor, borre antes el contenido de la etapa y transici\u00f3n.");
              // Reached after the confirmation whether or not anything was deleted.
              if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
            }  // cierre de borrar.
          }
          else
          {
            marco1.informa("Mensaje de error.","Para borrar esta etapa deben borrarse antes los caminos simultaneos");
          }
        }  // de condición no borra alternativo.
        else
        {
          marco1.informa("Mensaje de error.","Para borrar esta etapa deben borrarse antes los caminos alternativos");
        }
      }  // fin de if etapa != 0.
      else
      {
        if(marco1.si_no("Borrar etapa 0 borrar\u00e1 la secuencia.","\u00bfBorrar secuencia?"))
        {
          // The sequence can only be deleted when stage 0 is its single stage and both of its
          // blocks are empty.
          if(secuencia.codigoEtapas.size() == 1)    // si es la última etapa...
          {
            byte [] codigos = (byte[])(secuencia.codigoEtapas.elementAt(indEtapa));
            boolean borrar = true;    // inicializado.
            byte codo;
            for(int i=0; i<codigos.length; i++)
            {
              codo = codigos[i];
              if((codo > 81)&&(codo < 87))    // alguna opción de control.
              {
                borrar = false;
                break;
              }
            }
            if(borrar)
            {
              codigos = (byte[])(secuencia.codigoTrans.elementAt(indEtapa));
              for(int i=0; i<codigos.length; i++)
              {
                codo = codigos[i];
                if((codo > 81)&&(codo < 86))    // alguna opción de control.
                {
                  borrar = false;
                  break;
                }
              }
            }
            if(borrar)
            {
              if(programar != null)
              {
                programar.dispose();
                programar = null;
              }
              marco1.guardado = false;
              // The slot is set to null rather than removed, so the numbers of later sequences do
              // not change.
              secuencias.setElementAt(null,nSecuencia);
              marco1.jButton1.setEnabled(true);
              // jButton3 is disabled when this is the last slot.
              if(nSecuencia >= secuencias.size()-1) marco1.jButton3.setEnabled(false);
              if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
              repaint();
            }
            else marco1.informa("La etapa o transici\u00f3n a borrar no est\u00e1n vac\u00edas.",
                   "Por favor, borre antes el contenido de la etapa y transici\u00f3n.");
         }  // fin de codigos.size == 1.
         else
         {
           marco1.informa("Existe m\u00e1s de una etapa en la secuencia.","Por favor, borre primero las etapas siguientes a la 0.");
         }
       } // fin de si quiere borrar esta etapa.
     }
    }
    else if(index == 3)       // COMO BUCLE...
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      // Toggles the stage's bucles flag after confirmation; pintaSecuencia draws stages with it
      // set in pink.
      boolean bucle = ((Boolean)secuencia.bucles.elementAt(indEtapa)).booleanValue();
      if(bucle)
      {
        if(marco1.si_no("La etapa "+etapa+" es un bucle.","\u00bfCambio a normal?"))
        {
          secuencia.bucles.setElementAt(new Boolean(false),indEtapa);
          if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
        }
      }
      else
      {
        if(marco1.si_no("La etapa "+etapa+" NO es un bucle.","\u00bfCambio a bucle?"))
        {
          secuencia.bucles.setElementAt(new Boolean(true),indEtapa);
          if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
        }
      }
    }
    jList1.setVisible(false);
    repaint();
  }
  

  void jList2_mousePressed(MouseEvent e)
  {
    // The hit test left indEtapa one past this transition and indCodigo just past its -2.
    int index = jList2.getSelectedIndex();
    if(index == 0)        // EDITAR TRANSICIÓN.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      // Steps back to the transition's own index; the field keeps the lowered value.
      indEtapa--;   // corrige el índice de etapa.
      byte [] codigos = (byte[])(secuencia.codigoTrans.elementAt(indEtapa));
      Vector texIzq = (Vector)(secuencia.texTraIzq.elementAt(indEtapa));
      Vector texDer = (Vector)(secuencia.texTraDer.elementAt(indEtapa));
      if(programar != null)
      {
        programar.dispose();
        programar = null;
      }
      programar = new Programar(codigos,texIzq,texDer,marco1,3,secuencia,null);
      int neeta = ((Integer)(secuencia.numEtapas.elementAt(indEtapa))).intValue();
      programar.setTitle("Secuencia "+nSecuencia+" Transici\u00f3n de etapa "+neeta);
      programar.setSize(new Dimension(800, 400));
      programar.setLocation(0,0);
      programar.setVisible(true);
    }
    else if(index == 1)        // INSERTAR ETAPA.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      byte [] cod = secuencia.codigos;
      // The default new number is the previous stage plus one, or 0 when the transition does not
      // follow a stage directly or 127 was reached. A taken default asks the user, and an empty
      // answer or a number out of range cancels.
      int nueva = etapa+1;
      if(cod[indCodigo-3] != -1) nueva = 0;   // si la transición no sigue a una etapa.
      else if(nueva > 127) nueva = 0;         // si se va del rango.
      if(secuencia.numEtapas.contains(new Integer(nueva)))
      {
        PideTexto tex = new PideTexto(marco1,"Insertar nueva etapa",true,"\u00bfN\u00famero de etapa?:");
        tex.getPreferredSize();
        tex.setLocation(200,0);
        tex.setVisible(true);
        String textex = tex.devuelve();
        if((textex.length()==0)||(textex==null)) nueva = -1;
        else nueva = dameNumero(textex);
      }
      // The number is checked again because the typed one may also be taken.
      if((nueva>-1)&&(!secuencia.numEtapas.contains(new Integer(nueva))))
      {
    // si es un simultáneo busca sus saltos y cierres para cambiarles la etapa por la nueva.
      if(cod[indCodigo] == -5)
      {
        // When this transition leads into a simultaneous opening, every later -8 and -6 that names
        // the previous stage is renamed to the new stage, since the new stage now sits just before
        // the opening.
        int ind = indCodigo+1;
        byte by;
        while(ind < cod.length)   // mientras haya códigos...
        {
          by = cod[ind++];
          if((by == -8)||(by == -6))    // encuentra salto o cierre.
          {
            by = cod[ind++];
            if(by == (byte)etapa)
            {
              secuencia.codigos[ind-1]=(byte)nueva;   // cámbiale el número de etapa por la insertada.
            }
          }
        }
      }
    // inserta la etapa.
        byte [] insertar = new byte[3];
        // The new stage comes with its own transition right after the clicked one. Example:
        // {-1,0,-2,-7,0} with the transition clicked gives {-1,0,-2,-1,1,-2,-7,0}.
        insertar[0] = -1;
        insertar[1] = (byte)nueva;
        insertar[2] = -2;
        secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
        // Given the index the new stage takes, the one after the clicked transition.
        secuencia.nuevoTextoEtapa(nueva,indEtapa,true);
        if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
      }
    }
    else if(index == 2)   // ABRIR CAMINO ALTERNATIVO.
    {
      // Now points at the transition's -2.
      indCodigo--;     // estaba en la transición.
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      // When the stage already opens alternative paths (a -3 just before this transition) nothing
      // is inserted. A transition right after a branch code hangs the new branch from that
      // branch's stage, and otherwise a -3 is inserted before the transition.
      if(secuencia.codigos[indCodigo-1] != -3)
      {
        if((secuencia.codigos[indCodigo-2] == -4)||(secuencia.codigos[indCodigo-2] == -8))    // antes hay un nudo.
        {
          etapa = secuencia.codigos[indCodigo-1];
        }
        else
        {
          byte [] insertar = new byte[1];
          insertar[0] = -3;
          secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
          indCodigo++;
        }
      }
    // busca dónde cerrar el nuevo camino, llevando la cuenta de los caminos
    // alternativos y simultáneos anidados.
      int ind = indCodigo+1;
      // Scans forward with stacks of openings met on the way, to find the end of the path the
      // clicked transition belongs to; transitions passed are counted into indEtapa.
      byte[] cod = secuencia.codigos;
      byte co=0;
      Vector alter = new Vector(1,1);    // alternativos.
      Vector simul = new Vector(1,1);    // simultáneos.
      byte nEtapa = (byte)etapa;
      // If the scan finds no stop point, insertion falls back to just after the clicked
      // transition.
      int indInserta = ind;
      while(ind < cod.length)   // mientras haya códigos...
      {
        co = cod[ind++];
        if(co == -1)    // etapa.
        {
          nEtapa = cod[ind++];
        }
        else if(co == -2)     // transición... suma fila.
        {
          indEtapa++;
        }
        else if(co == -3)     // apertura de alternativo.
        {
          alter.insertElementAt(new Byte(nEtapa),0);
        }
        else if(co == -5)     // apertura de simultáneo.
        {
          simul.insertElementAt(new Byte(nEtapa),0);
        }
        else if(co == -6)     // cierre de simultáneo.
        {
          // A -6 that closes a simultaneous set opened outside the scan ends the path, and the
          // branch goes just before it.
          if(simul.size()>0) simul.removeElementAt(0);
          else
          {
            indInserta = ind-1;    // antes del cierre de simultáneo.
            break;
          }
        }
        else if(co == -7)   // salto a etapa.
        {
          // After a jump the insertion point moves past its target byte; the scan keeps going in
          // case a later branch code ends the path sooner.
          indInserta = ind+1;    // el cierre de caminos se cuelga tras el salto.
        }
        else if((co == -4)||(co == -8))     // cierre o salto de alternativo.
        {
          nEtapa = cod[ind++];
          // A branch code naming a stage opened inside the scan, or met inside an open
          // simultaneous set, belongs to a nested path and is passed over.
          if((alter.contains(new Byte(nEtapa)))||(simul.size() != 0)) { } // sigue buscando.
          else
          {
            indInserta = ind-2;    // para poner caminos alternativos.
            break;
          }
        }
      }
      // The new branch is -4 with the opening stage, an empty transition, and a jump to stage 0.
      byte [] insertar = new byte[5];
      insertar[0] = -4;
      insertar[1] = (byte)etapa;
      insertar[2] = -2;
      insertar[3] = -7;
      insertar[4] = 0;
      secuencia.codigos = inserta(indInserta,secuencia.codigos,insertar);
      // Called with false here, while every call that adds a stage passes true.
      secuencia.nuevoTextoEtapa(etapa,indEtapa,false);
      if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
    }
    else if(index == 3)     // ABRIR CAMINO SIMULTANEO.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      // What follows the clicked transition decides the shape: the end of a path (jump, branch
      // code or simultaneous close), an existing simultaneous opening, or anything else.
      byte codSiguiente = secuencia.codigos[indCodigo];
      if((codSiguiente == -7)||(codSiguiente == -8)||(codSiguiente == -6))
      {
        // Builds two branches of one stage each: -5, stage A with its transition, -8 to the
        // clicked stage, stage B with its transition, then -6 closing on the clicked stage.
        byte[] insertar = new byte[11];
        int nueva = etapa+1;
        // A is the previous stage plus one, wrapping to 0 past 127, or a number asked for when
        // that is taken.
        if(nueva > 127) nueva = 0;
        insertar[0] = -5;
        insertar[1] = -1;
        if(secuencia.numEtapas.contains(new Integer(nueva)))
        {
          PideTexto tex = new PideTexto(marco1,"Nuevo n\u00famero de etapa",true,"\u00bfN\u00famero de etapa?:");
          tex.getPreferredSize();
          tex.setLocation(200,0);
          tex.setVisible(true);
          String textex = tex.devuelve();
          if((textex.length()==0)||(textex==null)) nueva = -1;
          else nueva = dameNumero(textex);
        }
        if((nueva>-1)&&(!secuencia.numEtapas.contains(new Integer(nueva))))
        {
          PideTexto tex = new PideTexto(marco1,"Primera etapa del segundo camino",true,"\u00bfN\u00famero de etapa?:");
          tex.getPreferredSize();
          tex.setLocation(200,0);
          tex.setVisible(true);
          String textex = tex.devuelve();
          // A is stored before the second question, and B must differ from A and be unused.
          insertar[2] = (byte)nueva;
          if((textex.length()==0)||(textex==null)) nueva = -1;
          else nueva = dameNumero(textex);
          if((nueva>-1)&&((byte)nueva != insertar[2])&&(!secuencia.numEtapas.contains(new Integer(nueva))))
          {
            insertar[3] = -2;
            insertar[4] = -8;
            insertar[5] = (byte)etapa;
            insertar[6] = -1;
            insertar[7] = (byte)nueva;
            insertar[8] = -2;
            insertar[9] = -6;
            insertar[10] = (byte)etapa;
            secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
            // Two stages were added, at indEtapa and the next index.
            secuencia.nuevoTextoEtapa(insertar[2],indEtapa,true);
            secuencia.nuevoTextoEtapa(insertar[7],indEtapa+1,true);
            if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
          }
        }
      }
      else if(codSiguiente == -5)   // ya abre caminos simultáneos: añade otro camino.
      {
        // ind starts at the opening and indCodigo moves past it; the loop counts transitions and
        // stops at the -6 that closes this stage's set.
        int ind = indCodigo++;
        byte[] cod = secuencia.codigos;
        byte by = 0;
        while(ind < cod.length)   // busca el cierre de los simultáneos de esta etapa.
        {
          by = cod[ind++];
          if(by == -2)     // transición... suma fila.
          {
            indEtapa++;
          }
          else if((by == -6)&&(cod[ind++] == (byte)etapa))
          {
            // New branches go just before the close, as the last branch of the set.
            indCodigo = ind-2;
            break;
          }
        }
        // The new branch is -8 to the clicked stage, then a stage with its transition, inserted
        // only for an unused number.
        byte[] insertar = new byte[5];
        int nueva = -1;
        insertar[0] = -8;
        insertar[1] = (byte)etapa;
        insertar[2] = -1;
        PideTexto tex = new PideTexto(marco1,"Nuevo n\u00famero de etapa",true,"\u00bfN\u00famero de etapa?:");
        tex.getPreferredSize();
        tex.setLocation(200,0);
        tex.setVisible(true);
        String textex = tex.devuelve();
        if((textex.length()!=0)&&(textex!=null)) nueva = dameNumero(textex);
        if((nueva>-1)&&(!secuencia.numEtapas.contains(new Integer(nueva))))
        {
          insertar[3] = (byte)nueva;
          insertar[4] = -2;
          secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
          secuencia.nuevoTextoEtapa(insertar[3],indEtapa,true);
          if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
        }
      }
      else
      {
        // Otherwise the user gives the new branch's stage and the stage after which the paths join
        // again.
        PideTexto tex = new PideTexto(marco1,"N\u00famero de etapa en segundo camino",true,"\u00bfN\u00famero de etapa?:");
        tex.getPreferredSize();
        tex.setLocation(200,0);
        tex.setVisible(true);
        String textex = tex.devuelve();
        int nueva;
        if((textex.length()==0)||(textex==null)) nueva = -1;
        else nueva = dameNumero(textex);
        if((nueva>-1)&&(!secuencia.numEtapas.contains(new Integer(nueva))))
        {
          tex = new PideTexto(marco1,"Etapa anterior al cierre del camino",true,"\u00bfN\u00famero de etapa?:");
          tex.getPreferredSize();
          tex.setLocation(200,0);
          tex.setVisible(true);
          textex = tex.devuelve();
          int ultimaE = -1;
          if((textex.length()==0)||(textex==null)) ultimaE = -1;
          else ultimaE = dameNumero(textex);
          // The joining stage must already exist.
          if((ultimaE>-1)&&(secuencia.numEtapas.contains(new Integer(ultimaE))))
          {
            if(ultimaE != etapa)
            {
    // hay que saber si después de la transición de ultimaE viene un salto o una etapa.
              int ind = indCodigo;
              // Walks the path from the clicked transition, counting transitions into indEtapa.
              // The joining stage is accepted only outside any nested simultaneous set and when
              // its transition is followed by a jump or a stage.
              byte[] cod = secuencia.codigos;
              byte co=0;
              Vector simul = new Vector(1,1);    // simultáneos.
              byte nEtapa = (byte)etapa;
              boolean correcto = false;
              while(ind < cod.length)   // mientras haya códigos...
              {
                co = cod[ind++];
                if(co == -1)    // etapa.
                {
                  nEtapa = cod[ind++];
                  if(nEtapa == ultimaE)     // encuentra la etapa anterior al cierre.
                  {
                    // The -2 is consumed here, so ind is left just past the joining stage's
                    // transition, where the close goes.
                    if((simul.size()==0)&&(cod[ind++] == -2)&&((cod[ind] == -7)||(cod[ind] == -1))) correcto = true;
                    break;
                  }
                }
                else if(co == -2)     // transición... suma fila.
                {
                  indEtapa++;
                }
                else if(co == -5)     // apertura de simultáneo.
                {
                  simul.insertElementAt(new Byte(nEtapa),0);
                }
                else if(co == -6)     // cierre de simultáneo.
                {
                  if(simul.size() >0) simul.removeElementAt(0);
                }
                else if((co == -3)||(co == -4)||(co == -7))
                {
                  // An alternative opening, branch code or jump outside nested sets ends the path
                  // without finding the joining stage.
                  if(simul.size()==0) break;
                }
              }
              if(correcto)
              {
                // Branch and close are inserted first, after the joining stage's transition, then
                // the -5 after the clicked transition; this order keeps indCodigo valid for the
                // second insert.
                byte[] insertar = new byte[7];
                insertar[0] = -8;     // salta desde aquí...
                insertar[1] = (byte)etapa;
                insertar[2] = -1;
                insertar[3] = (byte)nueva;
                insertar[4] = -2;
                insertar[5] = -6;
                insertar[6] = (byte)etapa;
                // The new stage's index is one past the joining stage's transition.
                indEtapa++;
                secuencia.codigos = inserta(ind,secuencia.codigos,insertar);
                secuencia.nuevoTextoEtapa(nueva,indEtapa,true);
                insertar = new byte[1];
                insertar[0] = -5;
                secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
                if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
              }
            }
            else    // la etapa anterior al cierre es la que abre los caminos.
            {
              // When the paths close right after the opening stage, both branches get new stages.
              // The first is etapa+1, asked for only if that is taken or is the second's, and it
              // must differ from the second.
              ultimaE = etapa+1;
              if(secuencia.numEtapas.contains(new Integer(ultimaE))||(ultimaE == nueva))
              {
                tex = new PideTexto(marco1,"N\u00famero de etapa en primer camino",true,"\u00bfN\u00famero de etapa?:");
                tex.getPreferredSize();
                tex.setLocation(200,0);
                tex.setVisible(true);
                textex = tex.devuelve();
                if((textex.length()==0)||(textex==null)) ultimaE = -1;
                else ultimaE = dameNumero(textex);
              }
              // Same eleven-code block as for a path end, with the first branch's stage taken from
              // ultimaE.
              if((ultimaE>-1)&&(ultimaE != nueva)&&(!secuencia.numEtapas.contains(new Integer(ultimaE))))
              {
      // 1- apertura de simultáneos.
      // 2- línea de salto.
      // 3- cierre tipo -6.
                byte[] insertar = new byte[11];
                insertar[0] = -5;
                insertar[1] = -1;
                insertar[2] = (byte)ultimaE;
                insertar[3] = -2;
                insertar[4] = -8;
                insertar[5] = (byte)etapa;
                insertar[6] = -1;
                insertar[7] = (byte)nueva;
                insertar[8] = -2;
                insertar[9] = -6;
                insertar[10] = (byte)etapa;
                secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
                secuencia.nuevoTextoEtapa(insertar[2],indEtapa,true);
                secuencia.nuevoTextoEtapa(insertar[7],indEtapa+1,true);
                if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
              }
            }
          }
        }
      }
    }
    else if(index == 4)   // BORRAR TRANSICIÓN.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      // Only the first transition of an alternative branch can be deleted, one written as -4,
      // stage, -2.
      if((secuencia.codigos[indCodigo-3] == -4))    // borra un tramo simple.
      {
        if(marco1.si_no("Borrar camino alternativo","\u00bfBorrar camino?"))
        {
          // Only a branch that ends at once with a jump can go; stages hanging from it must be
          // deleted first.
          if(secuencia.codigos[indCodigo] == -7)    // fin de alternativo.
          {
            boolean borrar = true;    // inicializa
            // indEtapa is one past this transition, so the transition's own block is at
            // indEtapa-1.
            byte [] codigos = (byte[])(secuencia.codigoTrans.elementAt(indEtapa-1));
            for(int i=0; i<codigos.length; i++)
            {
              byte codo = codigos[i];
              if((codo > 81)&&(codo < 86))    // alguna opción de control.
              {
                borrar = false;
                break;
              }
            }
            if(borrar)
            {
              // Drops the branch's entry from all ten per-stage vectors.
              indEtapa--;
              marco1.guardado = false;
              int indNudo = -1;   // donde borrar el siguiente nudo.
              byte [] cod;
              if(programar != null)
              {
                programar.dispose();
                programar = null;
              }
              secuencia.numEtapas.removeElementAt(indEtapa);
              secuencia.textoEt.removeElementAt(indEtapa);
              secuencia.textoTr.removeElementAt(indEtapa);
              secuencia.codigoEtapas.removeElementAt(indEtapa);
              secuencia.codigoTrans.removeElementAt(indEtapa);
              secuencia.bucles.removeElementAt(indEtapa);
              secuencia.texEtaIzq.removeElementAt(indEtapa);
              secuencia.texEtaDer.removeElementAt(indEtapa);
              secuencia.texTraIzq.removeElementAt(indEtapa);
              secuencia.texTraDer.removeElementAt(indEtapa);
              cod = secuencia.codigos;
              int ind = 0;
              boolean borraNudo = true;   // mientras no la halle, borra el nudo.
              byte nEtapa,co,etapaNudo;
              // etapa becomes the opening stage named by the -4. It is read before the codes from
              // the -4 through the -7 and its target are removed.
              etapa = cod[indCodigo-2];
              // Removes -4, stage, -2, -7 and the jump target, five codes in all.
              secuencia.codigos = borra(indCodigo-3,indCodigo+2,secuencia.codigos);
              cod = secuencia.codigos;
              // If no other -4 still names the opening stage, the code just after that stage's
              // number, its -3 opening, is removed too. The last -1 entry of that stage sets the
              // place.
              while(ind < cod.length)   // mientras haya códigos...
              {
                co = cod[ind++];
                if(co == -4)    // otro cierre de alternativo de la misma etapa?
                {
                  nEtapa = cod[ind++];
                  if(nEtapa == etapa)
                  {
                    borraNudo = false;    // ya no hay que borrar el nudo.
                    break;
                  }
                }
                else if(co == -1)    // etapas...
                {
                  etapaNudo = cod[ind++];
                  if(etapaNudo == etapa)
                  {
                    indNudo = ind;
                  }
                }
              }
              if(borraNudo) secuencia.codigos = borra(indNudo,indNudo+1,secuencia.codigos);
              if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
            }
            else marco1.informa("El bloque de la transici\u00f3n no est\u00e1 vac\u00edo.","Por favor, borre primero el contenido de la transici\u00f3n antes de eliminarla.");
          }
          else
          {
            marco1.informa("Existen etapas que cuelgan de la transici\u00f3n.","Para borrar la transici\u00f3n, borre primero las etapas del recorrido.");
          }
        }
      }
      else
      {
        marco1.informa("Mensaje de error.","Solo puede borrarse la primera transici\u00f3n de un camino alternativo.");
      }
    }
    jList2.setVisible(false);
    repaint();
  }
  

  void jList3_mousePressed(MouseEvent e)
  {
    // The hit test left indCodigo at the -7 and indEtapa at the count of transitions before it.
    int index = jList3.getSelectedIndex();
    if(index == 0)        // SALTAR A ETAPA...
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      int nueva = -1;
      PideTexto tex = new PideTexto(marco1,"Indique etapa a la que saltar",true,"\u00bfN\u00famero de etapa?:");
      tex.getPreferredSize();
      tex.setLocation(200,0);
      tex.setVisible(true);
      String textex = tex.devuelve();
      if((textex.length()==0)||(textex==null)) nueva = -1;
      else nueva = dameNumero(textex);
      if(nueva > -1)
      {
          // Overwrites the target byte after the -7 with any number dameNumero accepts.
          secuencia.codigos[indCodigo+1]=(byte)nueva;   // cámbiale el número de etapa del salto.
          marco1.guardado = false;
      }
      // Runs even when the answer was empty and nothing changed.
      if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
    }
    else if(index == 1)        // INSERTAR ETAPA.
    {
      Secuencia secuencia = (Secuencia)(secuencias.elementAt(nSecuencia));
      byte [] cod = secuencia.codigos;
      // The default is the previous stage plus one when the jump follows a stage's transition,
      // otherwise 0.
      int nueva = etapa+1;
      if(cod[indCodigo-3] != -1) nueva = 0;   // si el salto no sigue a una etapa.
      else if(nueva > 127) nueva = 0;         // si se va del rango.
      if(secuencia.numEtapas.contains(new Integer(nueva)))
      {
        PideTexto tex = new PideTexto(marco1,"Insertar nueva etapa",true,"\u00bfN\u00famero de etapa?:");
        tex.getPreferredSize();
        tex.setLocation(200,0);
        tex.setVisible(true);
        String textex = tex.devuelve();
        if((textex.length()==0)||(textex==null)) nueva = -1;
        else nueva = dameNumero(textex);
      }
      if((nueva>-1)&&(!secuencia.numEtapas.contains(new Integer(nueva))))
      {
    // inserta la etapa.
        byte [] insertar = new byte[3];
        insertar[0] = -1;
        insertar[1] = (byte)nueva;
        insertar[2] = -2;
        // The new stage and its transition go just before the jump, so the jump now follows the
        // new stage.
        secuencia.codigos = inserta(indCodigo,secuencia.codigos,insertar);
        secuencia.nuevoTextoEtapa(nueva,indEtapa,true);
        if(marco1.simulacion.ejecutando) jButton2_mouseReleased(null);
      }
    }
    jList3.setVisible(false);
    repaint();
  }
  

// Comprueba que los códigos de un bloque estén bien conectados; si no, avisa.
  boolean revisa(byte [] codigos, String bloque)
  {
    // Walks the block's codes by rows and columns, keeping a stack of rows and columns of open
    // elements. A failure stops the walk and sets a flag that picks which message the user sees.
    boolean correcto = true;
    boolean varbloq = false, fun = false, suelto = false;
    byte cod;
  // guarda todas las filas y columnas de los últimos elementos de los bloques.
    Vector filPila = new Vector(1,1);  
    // A block start (82) pushes its row with column -1.
    Vector colPila = new Vector(1,1);
    int fil = 0, col = 0;
    int i=0;
    int nb;    // código que sigue al actual.
    while(i < codigos.length)
    {
      cod = codigos[i++];
      // Code 81 takes one column.
      if(cod == 81)   // variable, constante o puerta 2+1.
      {
        col++;
      }
      else if(cod == 82)      // inicio de bloque.
      {
        filPila.insertElementAt(new Integer(fil),0);
        colPila.insertElementAt(new Integer(-1),0);
      }
      else if((cod > 82)&&(cod < 86))   // obliga a bloques.
      {
        // Codes 83 to 85 need an open block start on the same row, which is popped.
        if(filPila.size()>0)
        {
          if(fil == ((Integer)(filPila.elementAt(0))).intValue())   // misma fila que inicio de bloque...
          {
            filPila.removeElementAt(0);
            colPila.removeElementAt(0);
            // When the next byte is in the listed ranges the block start alone is enough.
            // Otherwise the stack must still hold an entry, its column must be left of the current
            // one, and it is popped as well.
            nb = codigos[i];
            boolean una = false;
            if(((nb>3)&&(nb<8))||((nb>18)&&(nb<20))) una = true;
            else if(((nb>37)&&(nb<48))||((nb>50)&&(nb<54))) una = true;
            if(!una)
            {
              if(colPila.size()>0)
              { 
            if(col > ((Integer)(colPila.elementAt(0))).intValue())   // columna más a la derecha de la fila...
            {
              filPila.removeElementAt(0);
              colPila.removeElementAt(0);
            }
            else
            {
              correcto = false;
              break;
            }
              }
              else
              {
                correcto = false;
                break;
              }
            }
            // se pasa a la derecha de la puerta u opción.
            filPila.insertElementAt(new Integer(fil),0);
            // The element's row and column are pushed so a later code can attach to its right, and
            // the column moves on.
            colPila.insertElementAt(new Integer(col),0);
            col++;
            if(cod == 85)   // asignación de variables.
            {
              // For code 85 the two following bytes are combined as 80 times the first plus the
              // second; 6480 sets varbloq and picks the deleted-variable message.
              if(80*codigos[i+1]+codigos[i+2] == 6480)
              {
                correcto = false;
                varbloq = true;
                break;
              }
            }
          }
          else
          {
            correcto = false;
            break;
          }
        }
        else
        {
          correcto = false;
          break;
        }
      }
      else if(cod == 86)   // función 2+1 o cierre de bloque...
      {
        // Code 86 needs exactly one open entry, on the same row. More entries mean an unconnected
        // signal, and none, or one on another row, means an unconnected control option. A valid 86
        // clears the stack and starts a new row.
        if(filPila.size()>0)
        {
          if(fil == ((Integer)(filPila.elementAt(0))).intValue())
          {
            if(filPila.size()>1)
            {
              correcto = false;
              suelto = true;
              break;
            }
            else
            {
              filPila.removeAllElements();
              colPila.removeAllElements();
              fil++;
              col = 0;
            }
          }
          else
          {
            correcto = false;
            fun = true;
            break;
          }
        }
        else
        {
          correcto = false;
          fun = true;
          break;
        }
      }
      else if(cod == 87)  // limpiar posición
      {
        // Code 87 starts a new row.
        fil++;
        col = 0;
      }
    }
    // Entries still on the stack after the last code also count as an unconnected signal.
    if(correcto)
    {
      if(filPila.size()>0)    // quedan pilas por vaciar.
      {
        correcto = false;
        suelto = true;
      }
    }
    // The flags are checked in this order, and with none set the message is about a block with an
    // unconnected input.
    if(!correcto)
    {
      if(varbloq)
      marco1.informa("Error en "+bloque,
        "Hay alg\u00fan bloque con asignaci\u00f3n de variable cuya variable se ha borrado (se ver\u00e1 el bloque tachado).");
      else if(fun)
      marco1.informa("Error en "+bloque,
        "Hay alguna opci\u00f3n de control sin conectar con dato.");
      else if(suelto)
      marco1.informa("Error en "+bloque,
        "Hay alguna se\u00f1al sin conectar (no llega a ning\u00fan bloque u opci\u00f3n de control).");
      else
      marco1.informa("Error en "+bloque,
        "Hay alg\u00fan bloque sin dato conectado en alguna de sus entradas (ver\u00e1 marcadas esas entradas).");
    }
    return(correcto);
  }
  
  
//  CUANDO PULSAN "EJECUTAR SIMULACIÓN".
  void jButton1_mouseReleased(MouseEvent e)
  {
    // Checks the run-once block, the permanent block, every stage and transition block of every
    // existing sequence and every subroutine, stopping at the first that fails; revisa has already
    // shown the message.
    if(jButton1.isEnabled())
    {
      // The cycle flag is set before checking, whether or not simulation then starts.
      marco1.simulacion.cicloAcabado = true;
    // se comprueba que todos los programas formen bloques correctos.
      boolean correcto = revisa(codigosIni,"BLOQUE DE EJECUCI\u00d3N \u00daNICA");
      if(correcto)
      {
        correcto = revisa(codigosPer,"BLOQUE DE EJECUCI\u00d3N PERMANENTE");
        if(correcto)
        {
          
          for(int i=0;i<secuencias.size();i++)
          {
            if(secuencias.elementAt(i)!=null)
            {
              Secuencia sec = (Secuencia)(secuencias.elementAt(i));
              for(int j=0;j<sec.codigoEtapas.size();j++)
              {
                int et = ((Integer)sec.numEtapas.elementAt(j)).intValue();
                // A stage block can be null, but the transition block at the same index is checked
                // in any case.
                if(sec.codigoEtapas.elementAt(j)!=null)
                {
                  byte[] codigos = (byte[])(sec.codigoEtapas.elementAt(j));
                  correcto = revisa(codigos,"SECUENCIA "+i+", ETAPA "+et);
                  if(!correcto) break;
                }
                byte[] codigos = (byte[])(sec.codigoTrans.elementAt(j));
                correcto = revisa(codigos,"SECUENCIA "+i
                                    +", TRANSICI\u00d3N DE ETAPA "+et);
                if(!correcto) break;
              }
              if(!correcto) break;
            }
          }
          if(correcto)
          {
            for(int i=0;i<subrutinas.size();i++)
            {
              if(subrutinas.elementAt(i)!=null)
              {
                Subrutina sub = (Subrutina)(subrutinas.elementAt(i));
                correcto = revisa(sub.codigos,"SUBRUTINA "+i);
                if(!correcto) break;
              }
            }
          }
        }
      }
      if(correcto)
      {
        // The simulation panel is reset to plan 0 and leaves any width or height resize mode,
        // getting its stored cursor back.
        marco1.simulacion.panelsim.plan = 0;
        if((marco1.simulacion.panelsim.ajustaancho)||(marco1.simulacion.panelsim.ajustaalto))
        {
          marco1.simulacion.panelsim.ajustaancho = false;
          marco1.simulacion.panelsim.ajustaalto = false;
          marco1.simulacion.panelsim.setCursor(new Cursor(marco1.simulacion.panelsim.tipocursor));
        }
      // comenzar simulación.
        marco1.simulacion.ejecutando = true;
        // jButton1 is disabled and jButton2 enabled, so the stop handler acts only after a start.
        jButton1.setEnabled(false);
        jButton2.setEnabled(true);
        // Data are saved before Ejecutar gets the sequences, subroutines, data, block codes and
        // components.
        new SalvaDatos(marco1,null);
        marco1.eje = new Ejecutar(secuencias,subrutinas,datos,tipodatos,codigosIni,codigosPer,
        marco1.simulacion,marco1.componentes,marco1.tiposCom,null);
      }
    }
  }

  
//  CUANDO PULSAN "FINALIZAR SIMULACIÓN".
  void jButton2_mouseReleased(MouseEvent e)
  {
    // Edits call this with a null event; the enabled test makes it do nothing unless simulation
    // was started.
    if(jButton2.isEnabled())
    {
      marco1.simulacion.ejecutando = false;
      jButton1.setEnabled(true);
      jButton2.setEnabled(false);
      // Data are restored, then the timer and Ejecutar are dropped and the cycle rate reset.
      new RecuperaDatos(marco1,null);
      marco1.simulacion.timer = null;
      marco1.eje = null;
      marco1.simulacion.ciclosSeg = 0;
      marco1.simulacion.panelsim.repaint();
    }
  }



}
