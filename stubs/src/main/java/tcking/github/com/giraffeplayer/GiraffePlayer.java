// Stand-in for the GiraffePlayer library (not served here): the app only declares a field of this type.
package tcking.github.com.giraffeplayer;

public class GiraffePlayer {
}
