// Stand-in for Minecraft 1.21.1: a random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Simple(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        return new Simple(seed);
    }

    void setSeed(long seed);

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    // stand-in only
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            random = new Random(seed);
        }

        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        public long nextLong() {
            return random.nextLong();
        }

        public float nextFloat() {
            return random.nextFloat();
        }

        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
