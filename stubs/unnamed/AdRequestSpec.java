// Stand-in for the ad network's ad request, written for this project: it carries nothing.
package unnamed;

public class AdRequestSpec {

    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
