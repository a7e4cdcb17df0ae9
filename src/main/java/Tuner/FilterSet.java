package Tuner;

/**
 * Filter coefficients ({den, num} each), decimation factor and median window of the receive chain.
 */
class FilterSet {
    double[][] firstStageCoefficients;
    double[][] secondStageCoefficients;
    short decimationFactor;
    double[][] coeffsA;
    double[][] coeffsB;
    short medianWindow;

    FilterSet(double[][] firstStage, double[][] secondStage, short decimationFactor,
              double[][] coeffsA, double[][] coeffsB, short medianWindow) {
        this.firstStageCoefficients = firstStage;
        this.secondStageCoefficients = secondStage;
        this.decimationFactor = decimationFactor;
        this.coeffsA = coeffsA;
        this.coeffsB = coeffsB;
        this.medianWindow = medianWindow;
    }
}
