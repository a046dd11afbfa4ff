package bratezo;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Intro panel driven by the frame counter cuenta: 0–19 the explosion zooms in, 20–30 it fades out,
 * 31–40 the logo fades in, 41–99 the logo stays with a credit line, and 100 or more shows the help
 * menu.
 */
public class Presenta extends JPanel implements Runnable {
  Thread timer=null;
  int cuenta=0;
  int ancho=0, alto=0;
  Image explosion, bratezo;  // Imagenes de explosión y bratezo
  MediaTracker tracker;
  String sep="";
  JApplet applet;
  URL url;
  AudioClip clip;
  JButton jButton1 = new JButton();
  boolean activo=true;
  boolean intro=false;
  JButton jButton2 = new JButton();
  Rectangle[] rect=null;
  Marco marco1;
  String[] contenidos={"1.- Introducción","2.- Revisión del programa",
      "3.- Edición de componentes","4.- Programación con Grafcet",
      "5.- Datos de consulta","6.- Datos de consulta de elementos",
      "7.- Control de contenidos","8.- Control de elementos",
      "9.- Bloques insertables","10.- Crear una página Web"
};

  public Presenta(Marco marco1) {
    this.marco1=marco1;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    jButton1.setBackground(Color.gray);
    jButton1.setMargin(new Insets(2, 2, 2, 2));
    jButton1.setText("Parar sonido");
    jButton1.setBounds(new Rectangle(5, 5, 105, 23));
    jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton1_mouseReleased(e);
      }
    });
    setBackground(Color.black);
    addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            this_mousePressed(e);
        }
    });
    setLayout(null);

    new File("");
    sep=File.separator; // Esto es para obtener el separador porque cambia según el SO.
    explosion=Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+sep+"autoexplosion.jpg");

    bratezo=Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+sep+"bratezo.jpg");

    tracker=new MediaTracker(this);
    tracker.addImage(explosion, 0);
    tracker.addImage(bratezo, 1);

    jButton2.setBackground(Color.gray);
    jButton2.setMargin(new Insets(2, 2, 2, 2));
    jButton2.setText("Ayuda");
    jButton2.setBounds(new Rectangle(113, 5, 85, 23));
    jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jButton2_mouseReleased(e);
      }
    });
    add(jButton1, null);
    add(jButton2, null);
    jButton1.setRequestFocusEnabled(false);
  }

  void arranca() {
    String sonido=new File("classes"+sep+"bratezo"+sep+"leya.mid").getAbsolutePath();

    // Turns the absolute path into a file URL that Applet.newAudioClip can open.
    String ur=new File(sonido).toURI().toString();

    try {
      url=new URL(ur);
      clip = Applet.newAudioClip(url);
      clip.loop();     // Reproducir un sonido MIDI desde una dirección absoluta
                       // en un sistema local en modo aplicación.
    }
    catch (MalformedURLException e) { }

    // La animación sólo arranca si la imagen de la explosión se ha cargado correctamente
    try { tracker.waitForAll(); } catch (InterruptedException e) { }
    if (!tracker.isErrorID(0)) {
      timer=new Thread(this);
      timer.start();
    }
    // Liberamos la cola.
    tracker.removeImage(bratezo, 1);
    tracker.removeImage(explosion, 0);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);  // Esto es imprescindible
    Graphics2D g2=(Graphics2D)g;
    ancho=getWidth();
    alto=getHeight();
    // At cuenta 0 the scale is 1/20 = 0.05 and at 19 it reaches 1.0. Past 19 it is computed but
    // not used, so the zero divisor at 20 does no harm.
    double escala=1.0/(20-cuenta); // Calculamos la escala para la explosion
    if (cuenta<20) {  // Mientras sea menor de veinte se ejecuta la secuencia de la explosión
      // Primero desplazamos al centro de la pantalla + parte de la imagen
      g2.translate(ancho/2+85,90);
      // Scaling after the translate makes the image grow out from the point (ancho/2+85, 90)
      // rather than from the panel corner.
      g2.scale(escala,escala); // Escala=1/(20-cuenta)

      Ellipse2D recort=new Ellipse2D.Double(-534,-90,926,458); // Creamos el recorte elíptico,
        // con esquina en (-534,-90), el mismo punto desde el que se dibuja la imagen
      g2.setClip(recort);  // Acto seguido definimos ese recorte con el que se ejecutará
      g2.drawImage(explosion,-534,-90,this);
    // Ahora volvemos a las condiciones iniciales para una nueva imagen
      g2.setClip(0,0,ancho,alto);
      // The inverse scale comes before the inverse translate, reversing the setup order so the
      // original transform is restored.
      g2.scale(1.0/escala,1.0/escala);
      g2.translate(-ancho/2-85,-90);
    }
    else if (cuenta<31) {  // Desvanecimiento gradual de la explosión
      // Goes from 1.0 at cuenta 20 down to 0.0 at 30, inside the 0–1 range getInstance accepts.
      float alfa=3.0f-0.1f*cuenta;
      // Para que el dibujo pase a ser transparente hemos de coger un valor de alfa (transparencia)
      // entre 0 y 1 (así funciona la función AlphaComposite.getInstance())
      // Aquí el valor va decreciendo.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alfa));
      // Hay que decirle dónde comienza a dibujar (donde se había parado la secuencia anterior):
      g2.translate(ancho/2+85,90);
      // Ahora ya podemos dibujar:
      g2.drawImage(explosion,-534,-90,this);
      g2.translate(-ancho/2-85,-90);
      // Ahora creamos un nuevo composite para otro tipo de dibujo no transparente (K=1):
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f)); // Pongo un "1f" "float".
    }
    else if (cuenta<41) {  // Aparición gradual de la imagen de bratezo
      // Goes from 0.1 at cuenta 31 up to 1.0 at 40.
      float alfa=0.1f*cuenta-3.0f;
      // Aquí el valor va creciendo.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alfa));
      // Centres a 488-pixel-wide area horizontally.
      g2.drawImage(bratezo,(ancho-488)/2,0,this);
      // Ahora creamos un nuevo composite para otro tipo de dibujo no transparente (K=1):
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
    }
    else if (cuenta<100) {
      // La animación ha terminado: se detiene el hilo y se libera la imagen de la explosión.
      if (timer!=null) {
        // Clearing timer ends the loop in run, so the counter stops advancing once it reaches this
        // branch.
        timer=null;
      }
      if (explosion!=null) {
        explosion=null;
      }

      g2.drawImage(bratezo,(ancho-488)/2,0,this);
      g2.setColor(Color.white);
      g2.setFont(new Font("Arial",Font.PLAIN,12));
      FontMetrics fm=g2.getFontMetrics();
      String tex="Copyright (c) 2003. Autor: Pedro Ruiz Vidal.";
      int lon=fm.stringWidth(tex);
      g2.drawString(tex,(ancho-lon)/2,240);
    }
    else {
      // Menú de ayuda: también se detiene el hilo y se libera la imagen de la explosión.
      if (timer!=null) {
        timer=null;
      }
      if (explosion!=null) {
        explosion=null;
      }
      g2.setColor(Color.white);
      g2.setFont(new Font("Arial",Font.BOLD,16));
      String tex="Contenidos de ayuda.";
      int lon=g2.getFontMetrics().stringWidth(tex);
      // The title is never placed left of x=200, so the left column at lon-200 never starts at a
      // negative x.
      lon=Math.max((ancho-lon)/2,200);
      g2.drawString(tex,lon,30);
      g2.setFont(new Font("Arial",Font.PLAIN,14));
      FontMetrics fm=g2.getFontMetrics();
      rect=new Rectangle[contenidos.length];
      // With 10 entries, mitad is 5: entries 0–4 go in the left column and 5–9 in the right. An
      // odd count puts the extra entry on the left.
      int mitad=(contenidos.length+1)/2;
      for (int i=0;i<mitad;i++) {
        // The hit box covers the 20 pixels above the text baseline at 90+30*i, matching the drawn
        // text.
        rect[i]=new Rectangle(lon-200,70+30*i,fm.stringWidth(contenidos[i]),20);
        g2.drawString(contenidos[i],lon-200,90+30*i);
      }
      for (int i=mitad;i<contenidos.length;i++) {
        rect[i]=new Rectangle(lon+100,70+30*(i-mitad),fm.stringWidth(contenidos[i]),20);
        g2.drawString(contenidos[i],lon+100,90+30*(i-mitad));
      }
    }
  }

  public void run() {        // Aquí tenemos el contenido del Thread timer
    // The loop ends when timer is set to null or replaced by another thread.
    while (Thread.currentThread()==timer) {   // Mientras este hilo siga siendo el timer ...
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
      cuenta++;
      repaint();
      // About 17 frames per second, so the sequence up to the logo lasts roughly 2.5 seconds.
      try { Thread.sleep(60); } catch (InterruptedException e) { }
    }
  }

  void this_mousePressed(MouseEvent e) {
    int xr=e.getX();
    int yr=e.getY();
    Runtime runtime;
    if (intro) {  // Si estamos en el menú de ayuda ...
      for (int i=0;i<rect.length;i++) {
        if (rect[i].contains(xr,yr)) {  // Se ha pulsado sobre una opción
          File se=new File(".");
          String sep=se.separator;
          if (sep.equals("\\")) {  // Es sistema Windows
            File iex=new File(".");
            try {
              iex=new File("C:\\Archivos de programa\\Internet Explorer\\iexplore.exe");
              if (iex.exists()) {
                String ru=new File(".\\Ayuda\\ayuda"+(i+1)+".html").getAbsolutePath();
                  int ba=0;
                  // Each separator becomes "/", so C:\a\b.html turns into C:/a/b.html.
                  while ((ba=ru.indexOf(sep,ba))>-1) {
                    String iz=ru.substring(0,ba++); // Me llevo el índice hasta antes de sep
                    ru=iz.concat("/").concat(ru.substring(ba,ru.length())); // Sustituyo el separador por "/"
                  }
                // Gives a URL such as file:/C:/a/b.html for the browser.
                ru="file:/".concat(ru);
                try {
                  runtime = Runtime.getRuntime();
                  String ari="\"C:\\Archivos de programa\\Internet Explorer\\iexplore\" ".concat(ru);
                  runtime.exec(ari);
                }
                catch (Exception exx) {
                  marco1.informa("BrateZo no puede abrir la ayuda en su sistema.",
                    "Puede abrir la ayuda manualmente ejecutando ayuda.html (en el directorio \"Ayuda\").");
                }
              }
              else {
                marco1.informa("BrateZo no puede abrir la ayuda en su sistema.",
                    "Puede abrir la ayuda manualmente ejecutando ayuda.html (en el directorio \"Ayuda\").");
              }
           }
           catch (Exception ex) {
             marco1.informa("BrateZo no puede abrir la ayuda en su sistema.",
                    "Puede abrir la ayuda manualmente ejecutando ayuda.html (en el directorio \"Ayuda\").");
           }
          }
            else {
             marco1.informa("BrateZo no puede abrir la ayuda en su sistema.",
                    "Puede abrir la ayuda manualmente ejecutando ayuda.html (en el directorio \"Ayuda\").");
           }
            // Only the first option under the pointer is opened.
            return;
        }
      }
    }
  }

  void jButton1_mouseReleased(MouseEvent e) {
    // These are mouse listeners, not action listeners, so the enabled state is checked here.
    if (jButton1.isEnabled()) {
      if (!activo) {
        activo=true;
        intro=false;
        jButton2.setText("Ayuda");
        // Restarts the animation from the beginning only if the previous run has already finished.
        // The sound starts again also while the animation still runs.
        clip.loop();
        jButton1.setText("Parar sonido");
        if (timer==null) {  // Si la animación ya terminó, se vuelve a lanzar
          cuenta=0;
          // The explosion image was set to null when painting reached the logo, so it has to be
          // loaded again.
          explosion=Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+sep+"autoexplosion.jpg");
          tracker.addImage(explosion, 0);
          try { tracker.waitForAll(); } catch (InterruptedException ee) { }
          if (!tracker.isErrorID(0)) {
            timer=new Thread(this);
            timer.start();
          }
          tracker.removeImage(explosion, 0);
        }
      }
      else {
        activo=false;
        clip.stop();
        repaint();
        jButton1.setText("Arrancar sonido");
      }
    }
  }

  void jButton2_mouseReleased(MouseEvent e) {
    if (jButton2.isEnabled()) {
      if (!intro) {
        intro=true;
        jButton2.setText("Atrás");
        // Jumps straight to the help menu branch, which also stops a running animation.
        cuenta=100;
        repaint();
      }
      else {
        intro=false;
        jButton2.setText("Ayuda");
        // Returns to the still logo screen, skipping the animation.
        cuenta=41;
        repaint();
      }
    }
  }
}
