package bratezo;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Imag {
    String error = "";
    int tipoRecorte = -1;
	Marco marco1; // aplicacion que crea el objeto
	ProgMarco marco2;
    float x0 = 0.0f, y0 = 0.0f; // coordenadas de la imagen
    Image imagen;
	String rutaNueva = "";
    String sep = ""; // separador de ficheros
    boolean cargaAbierta = false;
    boolean recortaPantalla = false;
    boolean dameRecorte = false;
    float alpha = 1.0f;
    int recorte = -1; // tipo de recorte de region
    int transformacion = -1; // transformacion de la region seleccionada
    float xRel = 0.0f, yRel = 0.0f;
    boolean fuerzaDibujo = false;
	boolean alias = false;
	float ancho = 40.0f, alto = 40.0f;
	float xRef = 10.0f, yRef = 10.0f; // coordenadas punto referencia
	boolean pasos[] = new boolean[0];
	boolean pulsado = false;
	boolean ratonEncima = false;
    String rutaImg = "tururuuu";

  public Imag(Marco marco1, ProgMarco marco2) {
    this.marco1 = marco1; //La propiedad principal inicia su valor
	this.marco2 = marco2;
  }

    void imaprog() {
		// Work runs only when the requested path differs from the last one handled, so repeated
		// calls with the same path do nothing.
		if (!rutaImg.equals(rutaNueva)) {
			// The path is recorded before loading, so a path that fails to load is not retried on
			// the next call.
			rutaImg = "" + rutaNueva;
			int barra = rutaNueva.lastIndexOf(sep);
			// Keeps only the file name after the last separator. If the separator is not found,
			// lastIndexOf gives -1 and the whole string is kept.
			String archivo = rutaNueva.substring(barra+1,rutaNueva.length());
			if (marco1 != null) {
				String rutaaplicacion = marco1.rutaaplicacion;
				File file=new File("");
				// Cuts the application path after its last platform separator, keeping the
				// separator. For example, "/p/app" with "f.gif" gives "/p/f.gif".
				barra = rutaaplicacion.lastIndexOf(File.separator);
				int pto = archivo.lastIndexOf('.');
				// pto > 0 treats a name with no dot, or with only a leading dot, as invalid. Only
				// these four exact-case extensions pass, so ".Jpg" is rejected. A bad extension
				// only records the error; loading still goes ahead.
				if (pto > 0) {
					String ext = archivo.substring(pto,archivo.length());
					if (!ext.equals(".gif") && !ext.equals(".jpg") &&
						!ext.equals(".GIF") && !ext.equals(".JPG")) {
						error = "" + rutaNueva + " no corresponde a un archivo de imagen (.gif .jpg)";
					}
				} else {
					error = "" + rutaNueva + " no corresponde a un archivo de imagen (.gif .jpg)";
				}
				archivo = marco1.rutaaplicacion.substring(0,barra+1) + archivo;
			} else {
				// This branch makes no extension check.
				String rutaaplicacion = marco2.rutaaplicacion;
				File file=new File("");
				barra = rutaaplicacion.lastIndexOf(File.separator);
				archivo = marco2.rutaaplicacion.substring(0,barra+1) + archivo;
			}
			// existe copies the chosen file into the application folder when it is not already
			// there. It returns true if the copy is now present.
			if (existe(rutaNueva,archivo)) { // si ya existe en el carpeta proyecto
				nuevaImg(archivo); // carga directamente el archivo en proyecto
			} else { // si no existe en proyecto
				nuevaImg(rutaNueva); // carga el archivo seleccionado
			}
			// Only marco1 gets the message. The error is cleared afterwards so the same message is
			// not shown again.
			if (error.length() > 0 && marco1 != null) {
				marco1.simulacion.informa("ERROR: Archivo de imagen no válido",error);
				error = "";
			}
		}
	}

    /**
     * Returns true only when the image loads without error. The call blocks until the tracker
     * finishes, and an interrupt is ignored.
     */
    boolean nuevaImg(String rut) {
        boolean vuelve = false;
        Image image = Toolkit.getDefaultToolkit().getImage(rut);
		MediaTracker tracker;
		if (marco1 != null) {
			tracker = marco1.simulacion.panelsim.tracker;
		} else {
			tracker = marco2.progpan.tracker;
		}
        // The tracker is shared with the panel, so ID 0 is used for this one image at a time.
        tracker.addImage(image,0);
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {}
        if (tracker.isErrorID(0)) { // si error en carga imagen vuelve a imagen anterior
			// On failure rutaNueva is restored to the last path that loaded, and imagen, ancho and
			// alto keep their previous values.
			rutaNueva = "" + rutaImg;
        } else { // si carga la imagen correctamente
			if (marco1 != null) {
				ancho = image.getWidth(marco1.simulacion.panelsim); // ancho imagen en pixels
				alto = image.getHeight(marco1.simulacion.panelsim); // alto imagen en pixels
			} else {
				ancho = image.getWidth(marco2.progpan);
				alto = image.getHeight(marco2.progpan);
			}
            this.imagen = image; // hace esta imagen retenida
			rutaImg = "" + rutaNueva;
            vuelve = true;
        }
		// Removing the image keeps a failed load from marking ID 0 as an error on later calls.
		tracker.removeImage(image,0);
        return vuelve;
    }

    void cargaImagen() {
        // This method never resets cargaAbierta, so it opens the dialog at most once per object.
        if (!cargaAbierta) {
            cargaAbierta = true;
			CargaArchivos carga;
			if (marco1 != null) {
            	carga = new CargaArchivos(marco1.simulacion, "Cargar imagen (.gif .jpg)", true, "Proyectos", false, "nulo", false);
			} else {
            	carga = carga = new CargaArchivos(marco2, "Cargar imagen (.gif .jpg)", true, "Proyectos", false, "nulo", false);
			}
            carga.ajusta(400,310);
            carga.setVisible(true); // con modal true espera aqui hasta que se cierre el dialogo
            String compone = carga.devuelve;
            // An empty or null result means the dialog was closed without a choice, and nothing
            // changes.
            if (compone == null || compone.length() == 0) {
            } else {
                if (!carga.dir) {
						rutaNueva = "" + compone;
						// The file loads straight from the chosen path, with no copy into the
						// application folder.
						if (!nuevaImg(rutaNueva)) {
							if (marco1 != null) {
								marco1.simulacion.informa("Mensaje de error.","Archivo ya cargado o seleccionado con extensión distinta a .gif o .jpg");
							} else {
								marco2.informa("Mensaje de error.","Archivo ya cargado o seleccionado con extensión distinta a .gif o .jpg");
							}
						}
                } else {
					if (marco1 != null) {
						marco1.simulacion.informa("Mensaje de error.","Ha seleccionado un directorio en lugar de un archivo de imagen.");
					} else {
						marco2.informa("Mensaje de error.","Ha seleccionado un directorio en lugar de un archivo de imagen.");
					}
                }
            }
        }
    }

    // Copia archivo imagen original en carpeta proyecto si no ya está allí
    boolean existe(String origen, String destino) {
        // When the destination already exists, the origin is not checked at all and the result is
        // true.
        boolean retorno = true;
        File outputFile = new File(destino); // destino
        if (!outputFile.exists()) { // si no existe en destino
            File inputFile = new File(origen); // origen
            // error is cleared only when a copy is attempted.
            error = "";
            String absoluta = inputFile.getAbsolutePath();
            if (inputFile.exists()) {
                if (!inputFile.isDirectory()) { // si no es directorio
                    try (FileInputStream fis = new FileInputStream(inputFile);
                         FileOutputStream fos = new FileOutputStream(outputFile)) {
                        int c;
                        // The copy goes one byte at a time until read returns -1.
                        while ((c = fis.read()) != -1) {
                            fos.write(c);
                        }
                    } catch (FileNotFoundException e) {
                        retorno = false;
                        error = "No se ha encontrado " + absoluta;
                    } catch (IOException e) { // Imposible copiar
                        retorno = false;
                        outputFile.delete(); // a partial copy is not left as if it were whole
                        error = "Imposible copiar " + absoluta + " en " + destino;
                    }
                } else { // es directorio: error
                    retorno = false; // No se puede copiar
                    error = "" + absoluta + " es un directorio. Se esperaba archivo de imagen";
                }
            } else { // no existe: error
                retorno = false; // no se puede copiar
                error = "No se ha encontrado " + absoluta;
            }
        } // No se copia si destino ya existe
        return retorno;
    }

    // recorte de region imagen ventana
    void recorta() {
        // Both flags are set together, and only while recortaPantalla is false.
        if (!recortaPantalla) {
            recortaPantalla = true;
            dameRecorte = true;
        }
    }
}
