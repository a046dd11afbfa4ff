/*
 * Builds, next to a saved application file, what is needed to run it as a browser applet: two zip
 * archives copied from the local classes folder, a .txt copy of the application, and two HTML
 * pages whose APPLET tags each point to one archive. crear asks the user, through marco, for a
 * title, a lead-in text and a status-bar name. It then makes two passes that differ only in the
 * archive and the page name. copia does every file copy and reports through its return value
 * whether the source could be read and copied.
 */
package bratezo;

import java.awt.Cursor;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrearApplet {
    /**
     * Owner window whose fields (saved flag, application path and name, simulation panel size)
     * feed every step, and whose dialogs report progress.
     */
    Marco marco;

    public CrearApplet(Marco marco) {
        this.marco = marco;
    }

    void crear()
    {
        // Stays false unless the application was saved and its file exists; an unsaved application
        // gets a message, a missing file gets none, and in both cases nothing is written.
        boolean bien = false;
        if(marco.guardado)
        {
            File aplica = new File(marco.rutaaplicacion);
            bien = aplica.exists();
        }
        else
        {
            marco.informa("Crear applet con la aplicación.","La aplicación no ha sido guardada, guárdela primero.");
        }
        if(bien)
        {
            String sep = File.separator;
            String titulo = marco.pideTexto("Escriba un título para el documento html","Título:");
            // Empty answers fall back to defaults for the title and the program name; the lead-in
            // text may stay empty and is then left out of the page.
            if(titulo.length()==0) titulo = "Página html de prueba";
            String anteApplet = marco.pideTexto("Texto anterior al cuadro del programa","Texto:");
            String nombreProg = marco.pideTexto("Nombre programa para barra de estado","Nombre:");
            if(nombreProg.length()==0) nombreProg = "Prueba";
            DataOutputStream dos = null;
            // Primera pasada: página con clases.zip; segunda: página con clases10.zip
            for(int i=0;i<2;i++)
            {
                // Example with path /p/demo/demo.apl: ba points at the last separator, so the zip
                // goes to /p/demo/clases.zip, or /p/demo/clases10.zip on the second pass.
                int ba = marco.rutaaplicacion.lastIndexOf(sep);
                String destino = marco.rutaaplicacion.substring(0,ba+1).concat("clases.zip");
                if(i==1) destino = marco.rutaaplicacion.substring(0,ba+1).concat("clases10.zip");
                if(i==0)
                {
                    // Copies without overwriting, so an archive already beside the application is
                    // kept; a false return means the source zip was missing or the copy failed.
                    if(!copia("."+sep+"classes"+sep+"clases.zip",destino,false))
                    {
                        marco.informa("Archivo ."+sep+"classes"+sep+"clases.zip no encontrado.","Este archivo es necesario para ejecutar aplicación como applet.");
                    }
                }
                else
                {
                    if(!copia("."+sep+"classes"+sep+"clases10.zip",destino,false))
                    {
                        marco.informa("Archivo ."+sep+"classes"+sep+"clases10.zip no encontrado.","Este archivo es necesario para ejecutar aplicación como applet.");
                    }
                }
                if(i==0)
                {
                // First pass only: the application is copied, overwriting, to the same name with
                // .txt in place of its extension, e.g. /p/demo/demo.txt.
                int bp = marco.rutaaplicacion.lastIndexOf('.');
                destino = marco.rutaaplicacion.substring(0,bp).concat(".txt");
                copia(marco.rutaaplicacion,destino, true);
                }
                ba = marco.rutaaplicacion.lastIndexOf(sep);
                if(i==0)
                {
                // Cutting before the last separator names the page after the application's folder,
                // one level up: /p/demo.html, and /p/demo10.html on the second pass.
                destino = marco.rutaaplicacion.substring(0,ba).concat(".html");
                }
                else
                destino = marco.rutaaplicacion.substring(0,ba).concat("10.html");
                try
                {
                    // Every line ends in CR LF; strings become bytes in the platform's default
                    // charset.
                    byte [ ] nl = new byte[2];
                    nl[0] = 13;
                    nl[1] = 10;
                    File outFile = new File(destino);
                    FileOutputStream fos = new FileOutputStream(outFile);
                    fos.write("<HTML>".getBytes());fos.write(nl);
                    fos.write("  <HEAD>".getBytes());fos.write(nl);
                    fos.write("    <TITLE>".getBytes());fos.write(nl);
                    fos.write("      ".concat(titulo).getBytes());fos.write(nl);
                    fos.write("    </TITLE>".getBytes());fos.write(nl);
                    fos.write("  </HEAD>".getBytes());fos.write(nl);
                    fos.write("  <BODY>".getBytes());fos.write(nl);
                    // The if covers only the text write; the two line breaks after it are written
                    // in every case.
                    if(anteApplet.length()>0)
                    fos.write("    ".concat(anteApplet).concat("<BR>").getBytes());fos.write(nl);fos.write(nl);
                    fos.write("    <CENTER><APPLET".getBytes());fos.write(nl);
                    fos.write("      CODEBASE = \".\"".getBytes());fos.write(nl);
                    fos.write("      CODE = \"autojavaapplet.Inicio.class\"".getBytes());fos.write(nl);
                    fos.write("      NAME = \"".concat(nombreProg).concat("\"").getBytes());fos.write(nl);
                    int ancho = marco.simulacion.panelsim.ancho;
                    int alto = marco.simulacion.panelsim.alto;
                    fos.write(("      WIDTH = ".concat(ancho+"").getBytes()));fos.write(nl);
                    fos.write(("      HEIGHT = ".concat(alto+"").getBytes()));fos.write(nl);
                    fos.write(("      HSPACE = 0").getBytes());fos.write(nl);
                    fos.write(("      VSPACE = 0").getBytes());fos.write(nl);
                    fos.write(("      ALIGN = top").getBytes());fos.write(nl);
                    if(i==0)
                    {
                    // The archive path is relative to the page and is built from marco.nombreapli,
                    // while the zip itself was copied into the application's folder.
                    fos.write(("      ARCHIVE = \"./".concat(marco.nombreapli).concat("/clases.zip\"").getBytes()));
                    }
                    else
                    {
                    fos.write(("      ARCHIVE = \"./".concat(marco.nombreapli).concat("/clases10.zip\"").getBytes()));
                    }
                    fos.write(nl);
                    fos.write("    >".getBytes());fos.write(nl);
                    fos.write(("    <PARAM NAME = \"nombre\" VALUE = \"".concat(marco.nombreapli).concat("\">")).getBytes());fos.write(nl);
                    fos.write("    </APPLET></CENTER>".getBytes());fos.write(nl);
                    fos.write(nl);
                    fos.write("  </BODY>".getBytes());fos.write(nl);
                    fos.write("</HTML>".getBytes());fos.write(nl);fos.write(nl);
                    fos.close();
                    marco.informa("Crear Applet con la aplicación.","El archivo html se encuentra en ".concat(destino));
                }
                catch(java.io.IOException ioe)
                {
                    // A write failure is told, and the loop still goes on to the second page.
                    marco.informa("Crear Applet con la aplicación.","No se ha podido crear ".concat(destino));
                }
                }
        }
        // Runs on every path, including when nothing was created.
        marco.jList1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Copies origen to destino byte by byte. Returns true when the copy was made, when both paths
     * are equal (nothing is done), or when destino exists and sobreescribe is false (the copy is
     * skipped). Returns false when origen does not exist or when opening, reading or writing
     * fails.
     */
    boolean copia(String origen, String destino, boolean sobreescribe)
    {
        boolean retorno = true;
        if(!origen.equals(destino))
        try
        {
            File inputFile = new File(origen);
            if(inputFile.exists())
            {
                File outputFile = new File(destino);
                if(!outputFile.exists()||sobreescribe)
                {

                    // Try-with-resources closes both streams even when a read or a write throws.
                    try(FileInputStream fis=new FileInputStream(inputFile);
                        FileOutputStream fos=new FileOutputStream(outputFile)){
                    int c;
                    while((c = fis.read()) != -1)
                    {
                        fos.write(c);
                    }
                    }
                }
            }
            else retorno= false;
        }
        catch(FileNotFoundException ex)
        {
            retorno = false;
        }
        catch(IOException ex)
        {
            retorno = false;
        }
        return retorno;
    }

}
