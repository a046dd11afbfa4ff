package bratezo;

/**
 * PROVISIONAL: a field type of Pagina, still to be written with ProgMarco.
 */
public class Prog2D {
}
