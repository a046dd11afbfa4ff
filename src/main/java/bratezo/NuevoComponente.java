/*
 * Creates a new named component, but only when the simulation panel reports the last drawn element
 * as finished. A modal dialog asks for a target directory and a name, and an optional .gra
 * extension is stripped from the name. The name is rejected if that file already opens or the name
 * is already listed in nombresCom. Otherwise, for tipo 0 a Grafico is appended to componentes. For
 * every tipo, the name and type are appended to their parallel lists, the edit controls are
 * updated and the project is marked unsaved.
 */
package bratezo;

import java.io.File;

public class NuevoComponente {
Pagina pagina;
    public NuevoComponente(int tipo, Marco mar, String clase, Pagina pagina) {
this.pagina = pagina;
        String sep = File.separator;
        if (mar.simulacion.panelsim.terminado) {
            CargaArchivos nombre = new CargaArchivos(mar, "Escriba nombre componente (sin extensión)", true, "Proyectos", true, "." + sep + "Proyectos", false);
            nombre.ajusta(400,310);
            nombre.jButton1.setText("Aceptar");
            // dir is set to true before the dialog opens; after it closes, its value shows whether
            // a directory or a file was chosen.
            nombre.dir = true;
            nombre.setVisible(true); // con modal true espera aqui hasta que se cierre el dialogo
            // This sentinel marks a cancelled operation. Every cancel path assigns this same
            // literal, which is what the reference comparisons below test for.
            String nuevo = "operacion_cancelada";
            String devuelve = nombre.devuelve;
            if (devuelve == null || devuelve.length() == 0) {
            } else {
                if (!nombre.dir) {
                    mar.informa("Mensaje de error.","Ha seleccionado un archivo, debe seleccionar el directorio donde se guardará el nuevo componente.");
                } else {
                    nuevo = nombre.jTextField1.getText();
                    if (nuevo.length() == 0) nuevo = "operacion_cancelada";
                }
            }
            if (nuevo != "operacion_cancelada") {
                // For example, "motor.gra" gives pun 5 and becomes "motor", while "motor.txt"
                // cancels with a message. A name with no dot, or with its first dot at position 0,
                // is kept as typed.
                int pun = nuevo.indexOf('.');
                if (pun > 0) {
                    String ext = nuevo.substring(pun,nuevo.length());
                    if (ext.equals(".gra")) {
                        nuevo = nuevo.substring(0,pun);
                    } else {
                        nuevo = "operacion_cancelada";
                        mar.informa("Mensaje de error.","La extensión para componentes es .gra, ha escrito una diferente.");
                    }
                }
                if (nuevo != "operacion_cancelada") {
                    Archivador archivador = new Archivador();
                    boolean existe = false;
                    if (tipo == 0) { // si es componente
                        // For tipo 0, the archivador's result for the target .gra path counts as
                        // the component already existing.
                        existe = archivador.abre(devuelve + sep + nuevo + ".gra");
                    }
                    if (!existe) { // inicialmente false
                        for (int i = 0;i < mar.nombresCom.size();i++) {
                            String nomb = ((String)mar.nombresCom.elementAt(i)).toString(); // nombre componente
                            // Names are stored with two trailing digits ("00" is added when a
                            // component is created), so "motor00" is compared as "motor".
                            nomb = nomb.substring(0,nomb.length() - 2); // quita los dos digitos al final
                            if (nomb.equals(nuevo)) {
                                existe = true;
                                break;
                            }
                        }
                    }
                    if (existe) {
                        archivador.cierra();
                        mar.informa("Advertencia","El componente \"" + nuevo + "\" ya existe. Si lo ha guardado puede abrirlo con Archivo > Abrir componente");
                    } else {
                        // This is the size before appending, so it is the position the new entry
                        // takes. It is used both for indCom and for the combo box selection.
                        int indice = mar.componentes.size(); // indice de este nuevo componente
                        mar.edicion.indEle = -1; // fuerza reseteo edicion
                        mar.edicion.jComboBox2.removeAllItems();
                        if (tipo == 0) { // si componente
                            Grafico grafico = new Grafico(nuevo,devuelve + sep + nuevo + ".gra",pagina);
                            mar.componentes.addElement(grafico); // pone en la lista de componentes
                            mar.edicion.jTextField4.setText("" + grafico.pasos); // muestra los pasos del grafico
                            mar.indCom = indice; // pone en los indices el nuevo componente
                        }
                        // nombresCom and tiposCom are appended together so their indices stay
                        // aligned.
                        mar.nombresCom.addElement(new String(nuevo + "00")); // pone en la lista de nombres
                        mar.tiposCom.addElement(new Integer(tipo)); // pone en la lista de tipos
                        mar.guardado = false; // marca como no guardado
                        mar.edicion.jComboBox4.setSelectedIndex(indice);
                        mar.edicion.jComboBox4.repaint();
                        mar.edicion.jLabel13.setText("Nº elemento:");
                        mar.edicion.asignaciones();
                    }
                }
            }
            // Skips the label when no component is selected (indCom -1) or the index is past the
            // end of the list.
            if (mar.indCom > -1 && mar.nombresCom.size() > mar.indCom) {
                mar.edicion.jLabel14.setText("Nº Comp.: " + mar.indCom);
            }
        } else {
            mar.informa("Advertencia","El último elemento aún está incompleto. Termine su dibujo");
        }
        // Repaints in every outcome, including cancellation and errors.
        mar.repaint(); // Para que se muestre el nuevo componente seleccionado
        mar.simulacion.repaint();
    }
}
