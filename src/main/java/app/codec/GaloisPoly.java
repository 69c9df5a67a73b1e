/*
 * Immutable polynomial over a GaloisField, with coefficients stored highest degree first. The
 * constructor normalises them so that only the zero polynomial has a leading zero. add() and
 * toString() both rely on that to spot zero cheaply. Addition XORs coefficients aligned from the
 * constant term, and printing shows each coefficient as a power of a through the field's logTable.
 */
package app.codec;

public final class GaloisPoly {
    /**
     * Index 0 holds the highest-degree coefficient, and the last index holds the constant term.
     */
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPoly(GaloisField galoisField, int[] coeffients) {
        if (coeffients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = galoisField;
        int length = coeffients.length;
        // A single coefficient or a non-zero leader keeps the caller's array as it is, without
        // copying.
        if (length <= 1 || coeffients[0] != 0) {
            this.coefficients = coeffients;
            return;
        }
        // Strip leading zero coefficients
        int firstNonZero = 1;
        while (firstNonZero < length && coeffients[firstNonZero] == 0) {
            firstNonZero++;
        }
        // An all-zero input collapses to {0}, the zero polynomial of degree 0.
        if (firstNonZero == length) {
            this.coefficients = new int[]{0};
            return;
        }
        int len = length - firstNonZero;
        this.coefficients = new int[len];
        // For example, {0, 0, 3, 1} becomes {3, 1}, of degree 1.
        System.arraycopy(coeffients, firstNonZero, this.coefficients, 0, len);
    }

    public final GaloisPoly add(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField ownField = this.field;
        // GaloisField does not override equals, so both polynomials must share the same field
        // instance.
        if (!ownField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (this.coefficients[0] == 0) {
            return other;
        } else {
            int[] otherCoefficients = other.coefficients;
            if (otherCoefficients[0] == 0) {
                return this;
            }
            int[] larger = this.coefficients;
            int[] smaller = otherCoefficients;
            // On equal lengths, other's array is taken as the larger one. Either choice gives the
            // same sum.
            if (larger.length <= otherCoefficients.length) {
                larger = otherCoefficients;
                smaller = this.coefficients;
            }
            // Addition in GF(2^n) is XOR of the aligned coefficients
            int[] sum = new int[larger.length];
            // Terms with no partner are copied unchanged. {1, 2, 3} + {5, 6} gives lengthDiff 1
            // and {1, 2^5, 3^6} = {1, 7, 5}.
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = smaller[i - lengthDiff] ^ larger[i];
            }
            // Goes back through the constructor, so cancelled leading terms are stripped. {1, 2} +
            // {1, 3} gives {0, 1}, which becomes {1}.
            return new GaloisPoly(ownField, sum);
        }
    }

    public int degree() {
        return this.coefficients.length - 1;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(degree() * 8);
        // Walks from the highest power down. {1, 2, 1} prints as "x^2 + ax + 1" because 1 has log
        // 0 and 2 has log 1.
        for (int power = degree(); power >= 0; power--) {
            int coefficient = this.coefficients[(this.coefficients.length - 1) - power];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    stringBuilder.append(" - ");
                    coefficient = -coefficient;
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                // A coefficient of 1 is omitted except on the constant term.
                if (power == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Coefficients are printed as powers of the generator a
                    int alphaPower = galoisField.logTable[coefficient];
                    if (alphaPower == 0) {
                        stringBuilder.append('1');
                    } else if (alphaPower == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(alphaPower);
                    }
                }
                if (power != 0) {
                    if (power == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(power);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
