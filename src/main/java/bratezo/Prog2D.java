package bratezo;

/**
 * Tipo del campo prog2D de Pagina. Una página con ventana propia se dibuja con el Con2D del panel
 * de su ventana (ProgPanel), así que esta clase no necesita miembros.
 */
public class Prog2D {
}
