package unnamed;

/**
 * One layer for ShapeBlurRenderer: a grid of shapes of one type. size is the grid's cell in px,
 * spacing the shape's own size (the cell when unset), offset the grid's shift in px and ratio the
 * layer's opacity from 0 to 1.
 */
public class ShapeSpec {
    public enum ShapeType {
        Diamond, Circle, Square
    }

    final ShapeType type;
    final float size;
    final float spacing;
    final float offset;
    final float ratio;

    private ShapeSpec(ShapeBuilder builder) {
        type = builder.type;
        size = builder.size;
        spacing = builder.spacing < 0 ? builder.size : builder.spacing;
        offset = builder.offset;
        ratio = builder.ratio;
    }

    public static class ShapeBuilder {
        private final ShapeType type;
        private float size = 1f;
        private float spacing = -1f;
        private float offset = 0f;
        private float ratio = 1f;

        public ShapeBuilder(ShapeType type) {
            this.type = type;
        }

        public ShapeBuilder size(float size) {
            this.size = size;
            return this;
        }

        public ShapeBuilder spacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public ShapeBuilder offset(float offset) {
            this.offset = offset;
            return this;
        }

        public ShapeBuilder ratio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public ShapeSpec build() {
            return new ShapeSpec(this);
        }
    }
}
