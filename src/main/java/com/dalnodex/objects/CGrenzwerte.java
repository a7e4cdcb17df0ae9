/*
 * Holds fixed lookup tables keyed by small integer indices and keeps no state between calls. Any
 * index that is not listed, including a negative one, yields 0 or 0.0, except in GrenzwertCO,
 * which ignores its input.
 */
package com.dalnodex.objects;

public class CGrenzwerte {
	
	public double FaktorA2(int _BrennstoffIndex) {

        double faktor;
		
		// Indices 2 and 3 share 0.63. Index 5, index 6 and every other index fall through to 0.0.
		switch (_BrennstoffIndex) {
		case 0:
			faktor = 0.68;
			break;

		case 1:
			faktor = 0.66;
			break;

		case 2:
		case 3:
			faktor = 0.63;
			break;

		case 4:
			faktor = 0.6;
			break;

		case 5:
			faktor = 0.0;
			break;
			
		case 6:
			faktor = 0.0;
			break;
			
		default:
		      faktor = 0.0;
		      break;
		}

		return faktor;
	}
	
	
	public double FaktorA1(int _BrennstoffIndex) {

        double faktor = 0.0;
		
		// For example, index 3 gives 0.35, while FaktorA2 gives 0.63 for the same index.
		switch (_BrennstoffIndex) {
		case 0:
			faktor = 0.5;
			break;

		case 1:
			faktor = 0.37;
			break;

		case 2:
			faktor = 0.42;
			break;

		case 3:
			faktor = 0.35;
			break;

		case 4:
			faktor = 0.29;
			break;

		case 5:
			faktor = 0.0;
			break;
			
		case 6:
			faktor = 0.0;
			break;
			
		default:
		      faktor = 0.0;
		      break;
		}

		return faktor;
	}

	public double FaktorB(int _BrennstoffIndex) {

        double faktor;
		
		// Indices 3 and 4 both give 0.011.
		switch (_BrennstoffIndex) {
		case 0:
			faktor = 0.007;
			break;

		case 1:
			faktor = 0.009;
			break;

		case 2:
			faktor = 0.008;
			break;

		case 3:
			faktor = 0.011;
			break;

		case 4:
			faktor = 0.011;
			break;

		case 5:
			faktor = 0.0;
			break;
			
		case 6:
			faktor = 0.0;
			break;
			
		default:
		      faktor = 0.0;
		      break;
		}

		return faktor;
	}

	public double GrenzeCO2(int _brennstoffIndex) {

        double limit = 0;
		
		// Index 5 and above have no case, so the initial limit of 0 is returned.
		switch (_brennstoffIndex) {
		case 0:
			limit = 7.3;
			break;

		case 1:
			limit = 5.6;
			break;

		case 2:
			limit = 6.7;
			break;

		case 3:
			limit = 5.5;
			break;

		case 4:
			limit = 4.8;
			break;
			
		default:
			;
			break;
		}

		return limit;
	}
	
	public double GrenzwertCO() {
		
		// A constant that does not depend on any index.
		return 1000;
	}
	
	// Grenzwert je Anlagenart und Leistungsklasse, 0 wenn keiner festgelegt ist
	public int GrenzwerteAbgas(int anlagenArt, int leistungsKlasse) {
		// Kinds 3 and 4 have identical tables. Class 5, and any class not listed, gives 0. For
		// example, GrenzwerteAbgas(2, 3) returns 11, and GrenzwerteAbgas(7, 1) breaks out of the
		// switch to the final 0.
		switch (anlagenArt) {
			case 1:
				switch (leistungsKlasse) {
					case 1: return 15;
					case 2: return 14;
					case 3: return 12;
					case 4: return 11;
					case 5: return 0;
				}
				break;
			case 2:
				switch (leistungsKlasse) {
					case 1: return 14;
					case 2: return 13;
					case 3: return 11;
					case 4: return 10;
					case 5: return 0;
				}
				break;
				
			case 3:
				switch (leistungsKlasse) {
					case 1: return 13;
					case 2: return 12;
					case 3: return 10;
					case 4: return 9;
					case 5: return 0;
				}
				break;
				
			case 4:
				switch (leistungsKlasse) {
					case 1: return 13;
					case 2: return 12;
					case 3: return 10;
					case 4: return 9;
					case 5: return 0;
				}
				break;
		}
		
		return 0;
	}
	
	public int GrenzwerteBaujahr(int kategorie) {
		
		int baujahr = 0;
		// Category 4 gives 9999. Any unlisted category, including 0, returns the initial 0.
		switch (kategorie) {
			case 1:
				baujahr = 1982;
				break;
			case 2:
				baujahr = 1988;
				break;
			case 3:
				baujahr = 1997;
				break;
			case 4:
				baujahr = 9999;
				break;
		}
		
		return baujahr;
	}
	
	public int GrenzwerteNennwaerme(int kategorie) {
		
		int nennwaerme = 0;
		// Category 3 gives 1000000. Any category other than 1 to 3 returns 0.
		switch (kategorie) {
			case 1:
				nennwaerme = 25;
				break;
			case 2:
				nennwaerme = 50;
				break;
			case 3:
				nennwaerme = 1000000;
				break;
		}
		
		return nennwaerme;
	}

}
