/*
 * Keeps a shared table of drawing symbols and draws placed symbols from it. Each template is built
 * from a definition string that parseSymbol splits into child shape and text elements. A placed
 * instance made with the default constructor holds no children of its own, only inherited anchor
 * points, an angle and a symbol number, and its first construction fills the table through
 * Initialize. draw, previewDraw and getRect look up the template whose ID equals mSymbolnummer,
 * with entry 32767 used when none matches; changeSymbol uses that template's size to move the
 * second anchor point. getSymbolOptions lists sibling IDs for the current one, and onSave writes
 * the "Sy," code that parseSymbol reads back for nested symbols.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

//**********************************************************************************
public class CDachskizzeDrawSymbol extends CDachskizzeDrawBaseClass   
{
	/**
	 * Child drawing elements in the order they were parsed; drawSymbol paints them in this order,
	 * so later ones lie on top. parseSymbol fills it, while instances from the default constructor
	 * start with it empty and are drawn from a template's list instead.
	 */
	ArrayList<CDachskizzeDrawBaseClass> mObjects = new ArrayList<CDachskizzeDrawBaseClass>();
	/**
	 * Set true at the end of Initialize; the default constructor checks it so the shared table is
	 * filled once rather than on every new instance. The three-argument constructor ignores it,
	 * which lets Initialize create templates without recursing into itself.
	 */
	static private boolean mbInitialized = false;
	/**
	 * Key under which a template is found in mSymbols; every lookup compares it with the inherited
	 * mSymbolnummer of the instance being drawn or measured. Default-constructed instances leave
	 * it at 0.
	 */
	public int mSymbolID;
	/**
	 * Shared template table, filled by Initialize in declaration order. Every lookup walks it
	 * linearly and stops at the first entry with a matching ID, so IDs have to stay unique; as
	 * listed, each one is.
	 */
	static private ArrayList<CDachskizzeDrawSymbol>mSymbols = new ArrayList<CDachskizzeDrawSymbol>(); 
	/**
	 * Pairs a template ID with the label shown for it. As a non-static inner class, each option is
	 * created against an enclosing symbol, here the one whose getSymbolOptions runs.
	 */
	public class CSymbolOptions{
		public CSymbolOptions(int _nIndex, String _cText) {
			mnIndex = _nIndex;
			mcText  = _cText ;
		}
		public int mnIndex;
		public String mcText;
	}
	/**
	 * Appends the choices that share a group with the current mSymbolnummer. The list is not
	 * cleared first, so calling it twice on one list yields every choice twice. Each option's
	 * index is an absolute template ID that can be passed to changeSymbol. A number outside every
	 * case, such as 90, 1020 or 2000, adds nothing. Example: mSymbolnummer 15 falls in the 10 to
	 * 19 cases and appends nine options with IDs 10 through 18.
	 */
	public void getSymbolOptions(ArrayList<CSymbolOptions>_Options){
		// Whole decades are matched, so a number ending in 9 still selects its group even where
		// that group offers no option with that ID; of the decade groups, only 20 to 29 lists its
		// ninth ID, 29.
		switch(mSymbolnummer){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// Pfetten
			_Options.add(new CSymbolOptions(0,	"14x14"));
			_Options.add(new CSymbolOptions(1, 	"20x14"));
			_Options.add(new CSymbolOptions(2, 	"27x14"));
			_Options.add(new CSymbolOptions(3, 	"14x20"));
			_Options.add(new CSymbolOptions(4, 	"14x27"));
			_Options.add(new CSymbolOptions(5, 	"20x20"));
			_Options.add(new CSymbolOptions(6, 	"27x20"));
			_Options.add(new CSymbolOptions(7, 	"20x27"));
			_Options.add(new CSymbolOptions(8, 	"27x27"));
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			// Pfetten auf Druckstrebe
			_Options.add(new CSymbolOptions(10,		"14x14"));
			_Options.add(new CSymbolOptions(11, 	"20x14"));
			_Options.add(new CSymbolOptions(12, 	"27x14"));
			_Options.add(new CSymbolOptions(13, 	"14x20"));
			_Options.add(new CSymbolOptions(14, 	"14x27"));
			_Options.add(new CSymbolOptions(15, 	"20x20"));
			_Options.add(new CSymbolOptions(16,		"27x20"));
			_Options.add(new CSymbolOptions(17, 	"20x27"));
			_Options.add(new CSymbolOptions(18, 	"27x27"));
			break;
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
			// 2fach objekte
			_Options.add(new CSymbolOptions(20,		"14x14"));
			_Options.add(new CSymbolOptions(21, 	"20x14"));
			_Options.add(new CSymbolOptions(22, 	"27x14"));
			_Options.add(new CSymbolOptions(23, 	"14x20"));
			_Options.add(new CSymbolOptions(24, 	"14x27"));
			_Options.add(new CSymbolOptions(25, 	"20x20"));
			_Options.add(new CSymbolOptions(26,		"27x20"));
			_Options.add(new CSymbolOptions(27, 	"20x27"));
			_Options.add(new CSymbolOptions(28, 	"27x27"));
			_Options.add(new CSymbolOptions(29, 	"38x14"));
			break;
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
			// Verfugbinder
			_Options.add(new CSymbolOptions(30, 	"14x14"));
			_Options.add(new CSymbolOptions(31, 	"20x14"));
			_Options.add(new CSymbolOptions(32, 	"27x14"));
			_Options.add(new CSymbolOptions(33, 	"14x20"));
			_Options.add(new CSymbolOptions(34, 	"14x27"));
			_Options.add(new CSymbolOptions(35, 	"20x20"));
			_Options.add(new CSymbolOptions(36, 	"27x20"));
			_Options.add(new CSymbolOptions(37, 	"20x27"));
			_Options.add(new CSymbolOptions(38,		"27x27"));
			break;
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
			// Pendelstopfen, Stehbolzen 12er Schraube, ohne Anziehmoment-Bezeichnung
			_Options.add(new CSymbolOptions(40, "14x14"));
			_Options.add(new CSymbolOptions(41, "20x14"));
			_Options.add(new CSymbolOptions(42, "27x14"));
			_Options.add(new CSymbolOptions(43, "14x20"));
			_Options.add(new CSymbolOptions(44, "14x27"));
			_Options.add(new CSymbolOptions(45, "20x20"));
			_Options.add(new CSymbolOptions(46, "27x20"));
			_Options.add(new CSymbolOptions(47,	"20x27"));
			_Options.add(new CSymbolOptions(48, "27x27"));
			break;
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
			// Pendelstopfen, mit Anziehmoment-Bezeichnung
			_Options.add(new CSymbolOptions(50, "14x14"));
			_Options.add(new CSymbolOptions(51, "20x14"));
			_Options.add(new CSymbolOptions(52, "27x14"));
			_Options.add(new CSymbolOptions(53, "14x20"));
			_Options.add(new CSymbolOptions(54, "14x27"));
			_Options.add(new CSymbolOptions(55, "20x20"));
			_Options.add(new CSymbolOptions(56, "27x20"));
			_Options.add(new CSymbolOptions(57,	"20x27"));
			_Options.add(new CSymbolOptions(58, "27x27"));
			break;
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
			// Stehbolzen 14er Schraube, mit Anziehmoment-Bezeichnung
			_Options.add(new CSymbolOptions(60, "14x14"));
			_Options.add(new CSymbolOptions(61, "20x14"));
			_Options.add(new CSymbolOptions(62, "27x14"));
			_Options.add(new CSymbolOptions(63, "14x20"));
			_Options.add(new CSymbolOptions(64, "14x27"));
			_Options.add(new CSymbolOptions(65, "20x20"));
			_Options.add(new CSymbolOptions(66, "27x20"));
			_Options.add(new CSymbolOptions(67,	"20x27"));
			_Options.add(new CSymbolOptions(68, "27x27"));
			break;
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
			// Stehbolzen M16 auf Stahlbauträger
			_Options.add(new CSymbolOptions(70, "14x14"));
			_Options.add(new CSymbolOptions(71, "20x14"));
			_Options.add(new CSymbolOptions(72, "27x14"));
			_Options.add(new CSymbolOptions(73, "14x20"));
			_Options.add(new CSymbolOptions(74, "14x27"));
			_Options.add(new CSymbolOptions(75, "20x20"));
			_Options.add(new CSymbolOptions(76, "27x20"));
			_Options.add(new CSymbolOptions(77,	"20x27"));
			_Options.add(new CSymbolOptions(78, "27x27"));
			break;
		// From here on the groups pair neighbouring IDs and their labels are free text rather than
		// dimensions; they are shown exactly as written, commas included.
		case 80:
		case 81:
			// Queraustreifungen
			_Options.add(new CSymbolOptions(80, "22,5"));
			_Options.add(new CSymbolOptions(81, "bis 67,7"));
			break;
		case 82:
		case 83:
			// Kais-Halter
			_Options.add(new CSymbolOptions(82, "bis 67,7"));
			_Options.add(new CSymbolOptions(83, "über 67,7"));
			break;
		case 84:
		case 85:
			// Spitzbockhalter 4mm
			_Options.add(new CSymbolOptions(84, "bis 3600"));
			_Options.add(new CSymbolOptions(85, "über 3600"));
			break;
		// 86, 87 and 96 form one group, so a symbol set to 96 can be switched to 86 or 87 and
		// back, although 96 lies outside the 80s.
		case 86:
		case 87:
		case 96:
			// Zelldächer
			_Options.add(new CSymbolOptions(86, "14x14"));
			_Options.add(new CSymbolOptions(87, "14x20"));
			_Options.add(new CSymbolOptions(96, "20x20"));
			break;
		case 88:
		case 89:
			// Ziegellatten u. Dachpfannen
			_Options.add(new CSymbolOptions(88, "14x14"));
			_Options.add(new CSymbolOptions(89, "27x14"));
			break;
		// Groups from 1000 upward have five or six members and label each choice with short text;
		// the surrounding spaces in the labels are kept as written.
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			// Schweissfugen
			_Options.add(new CSymbolOptions(1000, " ./. "));
			_Options.add(new CSymbolOptions(1001, " 1 "));
			_Options.add(new CSymbolOptions(1002, " 2 "));
			_Options.add(new CSymbolOptions(1003, " 4 "));
			_Options.add(new CSymbolOptions(1004, " 6 "));
			break;
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014:
			// Zulagen
			_Options.add(new CSymbolOptions(1010, " ./. "));
			_Options.add(new CSymbolOptions(1011, " 1/1 "));
			_Options.add(new CSymbolOptions(1012, " 2/1 "));
			_Options.add(new CSymbolOptions(1013, " 4/1 "));
			_Options.add(new CSymbolOptions(1014, " 6/1 "));
			break;
		case 4000:
		case 4001:
		case 4002:
		case 4003:
		case 4004:
		case 4005:
			// Tragerklammern
			_Options.add(new CSymbolOptions(4000, " K E D "));
			_Options.add(new CSymbolOptions(4001, " K E 1 D "));
			_Options.add(new CSymbolOptions(4002, " K E 1/2 D "));
			_Options.add(new CSymbolOptions(4003, " K E 1/2/3 D"));
			_Options.add(new CSymbolOptions(4004, " K E 1/2/3/4 D"));
			_Options.add(new CSymbolOptions(4005, " K E 1/2/3/4/5 D"));
			break;
		}
	}
	
	/**
	 * Constructor for placed symbols: it only makes sure the shared table exists and leaves
	 * geometry, angle and symbol number to the inherited fields.
	 */
	public CDachskizzeDrawSymbol(){
		if(mbInitialized == false){
			Initialize();
		}
	}
	
	/**
	 * Builds a template: the ID becomes its lookup key and the two strings are parsed into child
	 * elements. It never touches the shared table, so Initialize can call it while the table is
	 * still being filled.
	 */
	public CDachskizzeDrawSymbol (int _SymbolID, String _data, String _texte){
		mSymbolID = _SymbolID;
		// Parsing runs inside the constructor, so by the time an entry is added to the table its
		// children and cached centre are ready.
		parseSymbol(_data, _texte);
	}
	//******************************************************************************************************************
	@Override
	public int parse(String _data, int nPosition){
		// Only the inherited fields are read here; the shape is not part of the string but comes
		// from the template selected by mSymbolnummer when drawing.
		int _Position = super.parse(_data, nPosition);
		return _Position;
	}
	
	//******************************************************************************************************************
	private void Initialize(){
		
		// Templates are added in ascending ID order and lookups follow insertion order. Within
		// each string, '#' ends an element and the two-letter code before the first comma selects
		// the element class in parseSymbol.
		mSymbols.add(new CDachskizzeDrawSymbol (0,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (1,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (2,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (3,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,168,-84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (4,	"Po,,,,1,,,,,2,,1,4,-84,-168,84,-168,84,168,-84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (5,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,168,-84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (6,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,168,-168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (7,	"Po,,,,1,,,,,2,,1,4,-84,-168,168,-168,168,168,-84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (8,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (10,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,84,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (11,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (12,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,-168,84,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (13,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (14,	"Po,,,,1,,,,,2,,1,4,-84,-168,84,-168,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (15,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (16,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (17,	"Po,,,,1,,,,,2,,1,4,-84,-168,168,-168,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (18,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-168#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (20,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,84,-84#Li,,,,1,,,,,1,,1,2,-84,-84,84,84#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (21,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#Li,,,,1,,,,,1,,1,2,-84,-84,168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (22,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,-168,84,168,-84#Li,,,,1,,,,,1,,1,2,-168,-84,168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (23,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#Li,,,,1,,,,,1,,1,2,-84,-84,84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (24,	"Po,,,,1,,,,,2,,1,4,-84,-168,84,-168,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-168#Li,,,,1,,,,,1,,1,2,-84,-168,84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (25,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-84#Li,,,,1,,,,,1,,1,2,-84,-84,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (26,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-84#Li,,,,1,,,,,1,,1,2,-168,-84,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (27,	"Po,,,,1,,,,,2,,1,4,-84,-168,168,-168,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-168#Li,,,,1,,,,,1,,1,2,-84,-168,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (28,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-168#Li,,,,1,,,,,1,,1,2,-168,-168,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (29,	"Po,,,,1,,,,,2,,1,5,-252,-84,168,-84,168,84,-252,84,-252,-84#Li,,,,1,,,,,1,,1,2,-252,-84,168,84#Li,,,,1,,,,,1,,1,2,-252,84,168,-84#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (30,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#Kr,,,,1,,50,255,,1,,1,1,0,0#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (31,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Kr,,,,1,,50,255,,1,,1,1,50,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (32,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Kr,,,,1,,50,255,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (33,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,168,-84,168#Kr,,,,1,,50,255,,1,,1,1,0,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (34,	"Po,,,,1,,,,,2,,1,4,-84,-168,84,-168,84,168,-84,168#Kr,,,,1,,50,255,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (35,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,168,-84,168#Kr,,,,1,,50,255,,1,,1,1,34,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (36,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,168,-168,168#Kr,,,,1,,50,255,,1,,1,1,0,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (37,	"Po,,,,1,,,,,2,,1,4,-84,-168,168,-168,168,168,-84,168#Kr,,,,1,,68,255,,1,,1,1,50,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (38,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,101,255,,1,,1,1,0,0#", ""));
		// An empty definition string yields a template with no children, so an instance set to
		// this ID finds a match in draw and paints nothing instead of the fallback.
		mSymbols.add(new CDachskizzeDrawSymbol (39,	"", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (40,	"Po,,,,1,,,,,2,,,4,-84,-84,84,-84,84,84,-84,84#Kr,,,,1,,84,16777215,,1,,,1,0,0#Kr,,,,1,,50,255,,1,,1,1,0,0#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (41,	"Po,,,,1,,,,,2,,,4,-84,-84,168,-84,168,84,-84,84#Kr,,,,1,,84,16777215,,1,,,1,50,0#Kr,,,,1,,50,255,,1,,1,1,50,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (42,	"Po,,,,1,,,,,2,,,4,-168,-84,168,-84,168,84,-168,84#Kr,,,,1,,84,16777215,,1,,,1,0,0#Kr,,,,1,,50,255,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (43,	"Po,,,,1,,,,,2,,,4,-84,-84,84,-84,84,168,-84,168#Kr,,,,1,,67,16777215,,1,,,1,0,34#Kr,,,,1,,50,255,,1,,1,1,0,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (44,	"Po,,,,1,,,,,2,,,4,-84,-168,84,-168,84,168,-84,168#Kr,,,,1,,67,16777215,,1,,,1,0,0#Kr,,,,1,,50,33023,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (45,	"Po,,,,1,,,,,2,,,4,-84,-84,168,-84,168,168,-84,168#Kr,,,,1,,84,16777215,,1,,,1,50,34#Kr,,,,1,,51,255,,1,,1,1,50,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (46,	"Po,,,,1,,,,,2,,,4,-168,-84,168,-84,168,168,-168,168#Kr,,,,1,,117,16777215,,1,,,1,0,34#Kr,,,,1,,67,33023,,1,,1,1,0,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (47,	"Po,,,,1,,,,,2,,,4,-84,-168,168,-168,168,168,-84,168#Kr,,,,1,,84,16777215,,1,,,1,50,0#Kr,,,,1,,68,33023,,1,,1,1,50,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (48,	"Po,,,,1,,,,,2,,,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,134,16777215,,1,,,1,0,0#Kr,,,,1,,67,33023,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (49,	"", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (50,	"Po,,,,1,,,65535,,2,,,4,-84,-84,84,-84,84,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,84,-84#Kr,,,,1,,34,,,1,,1,1,0,0#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (51,	"Po,,,,1,,,65535,,2,,,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#Kr,,,,1,,34,,,1,,1,1,50,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (52,	"Po,,,,1,,,65535,,2,,,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,-168,84,168,-84#Kr,,,,1,,34,,,1,,1,1,0,0#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (53,	"Po,,,,1,,,65535,,2,,,4,-84,-84,84,-84,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#Kr,,,,1,,33,,,1,,1,1,0,34#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (54,	"Po,,,,1,,,65535,,2,,,4,-84,-168,84,-168,84,168,-84,168#Kr,,,,1,,34,,,1,,1,1,0,0#Li,,,,1,,,,,1,,1,2,-84,168,84,-168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (55,	"Po,,,,1,,,65535,,2,,,4,-84,-84,168,-84,168,168,-84,168#Kr,,,,1,,34,,,1,,1,1,50,34#Li,,,,1,,,,,1,,1,2,-84,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (56,	"Po,,,,1,,,65535,,2,,,4,-168,-84,168,-84,168,168,-168,168#Kr,,,,1,,50,,,1,,1,1,0,34#Li,,,,1,,,,,1,,1,2,-168,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (57,	"Po,,,,1,,,65535,,2,,,4,-84,-168,168,-168,168,168,-84,168#Kr,,,,1,,34,,,1,,1,1,50,0#Li,,,,1,,,,,1,,1,2,-84,168,168,-168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (58,	"Po,,,,1,,,65535,,2,,,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,50,,,1,,1,1,0,0#Li,,,,1,,,,,1,,1,2,-168,168,168,-168#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (60,	"Po,,,,1,,,,,2,,,4,-84,-84,84,-84,84,84,-84,84#Kr,,,,1,,67,65535,,1,,,1,0,0#Kr,,,,1,,34,,,1,,1,1,0,0#Li,,,,1,,,,,1,,1,2,-84,84,84,-84#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (61,	"Po,,,,1,,,,,2,,,4,-84,-84,168,-84,168,84,-84,84#Kr,,,,1,,67,65535,,1,,,1,50,0#Kr,,,,1,,34,,,1,,1,1,50,0#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (62,	"Po,,,,1,,,,,2,,,4,-168,-84,168,-84,168,84,-168,84#Kr,,,,1,,84,65535,,1,,,1,0,0#Kr,,,,1,,34,,,1,,1,1,0,0#Li,,,,1,,,,,1,,1,2,-168,84,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (63,	"Po,,,,1,,,,,2,,,4,-84,-84,84,-84,84,168,-84,168#Kr,,,,1,,84,65535,,1,,,1,0,34#Kr,,,,1,,34,,,1,,1,1,0,34#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (64,	"Po,,,,1,,,,,2,,,4,-84,-84,84,-84,84,168,-84,168#Kr,,,,1,,67,65535,,1,,,1,0,34#Kr,,,,1,,34,,,1,,1,1,0,34#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (65,	"Po,,,,1,,,,,2,,,4,-84,-84,168,-84,168,168,-84,168#Kr,,,,1,,117,65535,,1,,,1,34,34#Kr,,,,1,,50,,,1,,1,1,34,34#Li,,,,1,,,,,1,,1,2,-84,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (66,	"Po,,,,1,,,,,2,,,4,-168,-84,168,-84,168,168,-168,168#Kr,,,,1,,101,65535,,1,,,1,0,34#Kr,,,,1,,50,,,1,,1,1,0,34#Li,,,,1,,,,,1,,1,2,-168,168,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (67,	"Po,,,,1,,,,,2,,,4,-84,-168,168,-168,168,168,-84,168#Kr,,,,1,,84,65535,,1,,,1,50,-17#Kr,,,,1,,51,,,1,,1,1,50,-17#Li,,,,1,,,,,1,,1,2,-84,168,168,-168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (68,	"Po,,,,1,,,,,2,,,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,134,65535,,1,,,1,0,0#Kr,,,,1,,50,,,1,,1,1,0,0#Li,,,,1,,,,,1,,1,2,-168,168,168,-168#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (70,	"Po,,,,1,,,16711680,,2,,,4,-84,-84,84,-84,84,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,84,-84#Li,,,,1,,,,,1,,1,2,-84,-84,84,84#", ""));		
		mSymbols.add(new CDachskizzeDrawSymbol (71,	"Po,,,,1,,,16711680,,2,,,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#Li,,,,1,,,,,1,,1,2,-84,-84,168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (72,	"Po,,,,1,,,16711680,,2,,,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,-168,84,168,-84#Li,,,,1,,,,,1,,1,2,-168,-84,168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (73,	"Po,,,,1,,,16711680,,2,,,4,-84,-84,84,-84,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-84#Li,,,,1,,,,,1,,1,2,-84,-84,84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (74,	"Po,,,,1,,,16711680,,2,,,4,-84,-168,84,-168,84,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,84,-168#Li,,,,1,,,,,1,,1,2,-84,-168,84,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (75,	"Po,,,,1,,,16711680,,2,,,4,-84,-84,168,-84,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-84#Li,,,,1,,,,,1,,1,2,-84,-84,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (76,	"Po,,,,1,,,16711680,,2,,,4,-168,-84,168,-84,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-84#Li,,,,1,,,,,1,,1,2,-168,-84,168,185#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (77,	"Po,,,,1,,,16711680,,2,,,4,-84,-168,168,-168,168,168,-84,168#Li,,,,1,,,,,1,,1,2,-84,168,168,-168#Li,,,,1,,,,,1,,1,2,-84,-168,168,168#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (78,	"Po,,,,1,,,16711680,,2,,,4,-168,-168,168,-168,168,168,-168,168#Li,,,,1,,,,,1,,1,2,-168,168,168,-168#Li,,,,1,,,,,1,,1,2,-168,-168,168,168#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (80,	"Kr,,,,1,,84,,,2,,1,1,0,0#", ""));		// Queraussteifung
		mSymbols.add(new CDachskizzeDrawSymbol (81,	"Kr,,,,1,,168,,,2,,1,1,0,0#", ""));		// Queraussteifung

		mSymbols.add(new CDachskizzeDrawSymbol (82,	"Po,,,,1,,,,,2,,,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,151,16777215,,1,,,1,0,0#", ""));		// Pfettenstuetzklammer
		mSymbols.add(new CDachskizzeDrawSymbol (83,	"Po,,,,1,,,,,2,,,4,-168,-168,168,-168,168,168,-168,168#Kr,,,,1,,151,16777215,,1,,,1,0,0#Po,,,,1,,,,,2,,1,4,-202,-202,202,-202,202,202,-202,202#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (84,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#Po,,,,1,,,,,2,,1,4,-134,-134,134,-134,134,134,-134,134#", ""));		// Spitzbockhalter
		mSymbols.add(new CDachskizzeDrawSymbol (85,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#Po,,,,1,,,,,2,,1,4,-202,-202,202,-202,202,202,-202,202#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (86,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#Pu,,,,1,,40,255,,2,,,1,0,0#", ""));		// Zelldächer
		mSymbols.add(new CDachskizzeDrawSymbol (87,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Pu,,,,1,,40,255,,2,,,1,0,0#", ""));
		
		mSymbols.add(new CDachskizzeDrawSymbol (88,	"Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#Li,,,,1,,,,,1,,1,2,-67,-84,-67,84#Li,,,,1,,,,,1,,1,2,-34,-84,-34,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#Li,,,,1,,,,,1,,1,2,34,-84,34,84#Li,,,,1,,,,,1,,1,2,67,-84,67,84#Li,,,,1,,,,,1,,1,2,-84,-50,84,-50#Li,,,,1,,,,,1,,1,2,-84,-17,84,-17#Li,,,,1,,,,,1,,1,2,-84,17,84,17#Li,,,,1,,,,,1,,1,2,-84,50,84,50#", ""));		// Ziegellatten und Dachpfannen
		mSymbols.add(new CDachskizzeDrawSymbol (89,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,-151,-84,-151,84#Li,,,,1,,,,,1,,1,2,-118,-84,-118,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,-50,-84,-50,84#Li,,,,1,,,,,1,,1,2,-17,-84,-17,84#Li,,,,1,,,,,1,,1,2,17,-84,17,84#Li,,,,1,,,,,1,,1,2,50,-84,50,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#Li,,,,1,,,,,1,,1,2,118,-84,118,84#Li,,,,1,,,,,1,,1,2,151,-84,151,84#Li,,,,1,,,,,1,,1,2,-168,-67,168,-67#Li,,,,1,,,,,1,,1,2,-168,-34,168,-34#Li,,,,1,,,,,1,,1,2,-168,0,168,0#Li,,,,1,,,,,1,,1,2,-168,34,168,34#Li,,,,1,,,,,1,,1,2,-168,67,168,67#", ""));		// Ziegellatten und Dachpfannen
		
		// The second string is non-empty here, so parseSymbol's text pass adds CDachskizzeDrawText
		// children after the shapes.
		mSymbols.add(new CDachskizzeDrawSymbol (90,	"Li,,,,1,,,,,2,,1,2,-84,-84,84,-84#Po,,,,1,,,,,2,,1,3,0,-84,-50,0,50,0#Li,,,,1,,,,,2,,1,2,0,0,0,84#", "1,,3,1,,-50,-235,22,-85,,A#"));
		mSymbols.add(new CDachskizzeDrawSymbol (91,	"Li,,,,1,,,,,2,,1,2,-84,-84,84,-84#Po,,,,1,,,,,2,,1,3,0,-84,-50,0,50,0#Li,,,,1,,,,,2,,1,2,0,0,0,84#", "1,,3,1,,-34,-236,24,-86,,Z#"));
		mSymbols.add(new CDachskizzeDrawSymbol (92,	"Po,,,,1,,,65535,,1,,,7,0,0,34,-34,34,-17,168,-17,168,17,34,17,34,34#Kr,,,,1,,50,,,1,,1,1,-50,0#Li,,,,1,,,,,1,,1,2,-101,50,-17,-50#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (96,	"Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,168,-84,168#Pu,,,,1,,40,255,,2,,,1,42,42#", ""));		// Zelldächer

		// Templates 1000 to 1004 share one outline and differ only in their text element; 1000 has
		// none.
		mSymbols.add(new CDachskizzeDrawSymbol (1000,	"Po,,,,1,,,,,2,,1,5,-168,252,-168,-84,0,-252,168,-84,168,252#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (1001,	"Po,,,,1,,,,,2,,1,5,-168,252,-168,-84,0,-252,168,-84,168,252#", "1,,6,0,,-84,-51,3,249,,1#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1002,	"Po,,,,1,,,,,2,,1,5,-168,252,-168,-84,0,-252,168,-84,168,252#", "1,,6,0,,-84,-67,3,233,,2#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1003,	"Po,,,,1,,,,,2,,1,5,-168,252,-168,-84,0,-252,168,-84,168,252#", "1,,6,0,,-84,-84,3,216,,4#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1004,	"Po,,,,1,,,,,2,,1,5,-168,252,-168,-84,0,-252,168,-84,168,252#", "1,,6,0,,-84,-84,3,216,,6#"));
		
		// "Pl" entries become CDachskizzeDrawPolyline children rather than polygons.
		mSymbols.add(new CDachskizzeDrawSymbol (1010,	"Pl,,,,1,,,,,2,,1,7,-168,252,-168,-84,0,-252,168,-84,168,252,-168,252,168,-84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (1011,	"Pl,,,,1,,,,,2,,1,7,-168,252,-168,-84,0,-252,168,-84,168,252,-168,252,168,-84#", "1,,4,0,,34,51,92,251,,1#1,,4,0,,-134,-68,-76,132,,1#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1012,	"Pl,,,,1,,,,,2,,1,7,-168,252,-168,-84,0,-252,168,-84,168,252,-168,252,168,-84#", "1,,4,0,,34,51,92,251,,1#1,,4,0,,-134,-84,-76,116,,2#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1013,	"Pl,,,,1,,,,,2,,1,7,-168,252,-168,-84,0,-252,168,-84,168,252,-168,252,168,-84#", "1,,4,0,,34,51,92,251,,1#1,,4,0,,-134,-84,-76,116,,4#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1014,	"Pl,,,,1,,,,,2,,1,7,-168,252,-168,-84,0,-252,168,-84,168,252,-168,252,168,-84#", "1,,4,0,,34,51,92,251,,1#1,,4,0,,-135,-84,-77,116,,6#"));
		
		mSymbols.add(new CDachskizzeDrawSymbol (1020,	"Po,,,,1,,,,,2,,1,4,-168,-168,168,-168,168,168,-168,168#", "1,,4,0,,-67,-101,5,99,,A#"));
		mSymbols.add(new CDachskizzeDrawSymbol (1021,	"Pl,,,,1,,,,,2,,1,4,-168,-84,-168,252,168,252,168,-84#Pl,,,,1,,,,,1,,1,4,-168,-84,-84,-151,84,-151,168,-84#", "1,,4,0,,-50,-16,22,184,,A#"));
		
		// getSymbolOptions offers no group for IDs from 2000 upward, so switching to them goes
		// through changeSymbol with the ID given directly.
		mSymbols.add(new CDachskizzeDrawSymbol (2000,	"Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#", ""));  // Stahl Falzern (Zink) Breite 8
		mSymbols.add(new CDachskizzeDrawSymbol (2001,	"Po,,,,1,,,,,2,,1,4,-336,-84,-84,-84,-84,84,-336,84#Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Po,,,,1,,,,,2,,1,4,168,-84,420,-84,420,84,168,84#", "")); // Stahl Falzern (Zink) 3 Stk Breite 8
		mSymbols.add(new CDachskizzeDrawSymbol (2002,	"Po,,,,1,,,,,2,,1,4,-504,-84,-252,-84,-252,84,-504,84#Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#Po,,,,1,,,,,2,,1,4,252,-84,504,-84,504,84,252,84#", ""));  // Stahl Falzern (Zink) 4 Stk Breite 8
		mSymbols.add(new CDachskizzeDrawSymbol (2003,	"Po,,,,1,,,,,2,,1,4,-588,-84,-336,-84,-336,84,-588,84#Po,,,,1,,,,,2,,1,4,-336,-84,-84,-84,-84,84,-336,84#Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Po,,,,1,,,,,2,,1,4,168,-84,420,-84,420,84,168,84#Po,,,,1,,,,,2,,1,4,420,-84,672,-84,672,84,420,84#", ""));  // Stahl Falzern (Zink) 5 Stk Breite 8
		mSymbols.add(new CDachskizzeDrawSymbol (2004,	"Po,,,,1,,,,,2,,1,4,-756,-84,-504,-84,-504,84,-756,84#Po,,,,1,,,,,2,,1,4,-504,-84,-252,-84,-252,84,-504,84#Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#Po,,,,1,,,,,2,,1,4,252,-84,504,-84,504,84,252,84#Po,,,,1,,,,,2,,1,4,504,-84,756,-84,756,84,504,84#", ""));  // Stahl Falzern (Zink) 6 Stk Breite 8
		mSymbols.add(new CDachskizzeDrawSymbol (2010,	"Po,,,,1,,,,,2,,1,4,-336,-84,-84,-84,-84,84,-336,84#Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Po,,,,1,,,,,2,,1,4,168,-84,420,-84,420,84,168,84#Li,,,,1,,,,,1,,1,2,168,84,420,-84#Li,,,,1,,,,,1,,1,2,168,-84,420,84#", ""));  // Stahl Falzern (Zink) 3 Stk Breite 8 mit FaltAnschlus
		mSymbols.add(new CDachskizzeDrawSymbol (2011,	"Po,,,,1,,,,,2,,1,4,252,-84,504,-84,504,84,252,84#Li,,,,1,,,,,1,,1,2,252,84,504,-84#Li,,,,1,,,,,1,,1,2,252,-84,504,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,-504,-84,-252,-84,-252,84,-504,84#", ""));  // Stahl Falzern (Zink) 4 Stk Breite 8 mit FaltAnschlus
		mSymbols.add(new CDachskizzeDrawSymbol (2012,	"Po,,,,1,,,,,2,,1,4,420,-84,672,-84,672,84,420,84#Li,,,,1,,,,,1,,1,2,420,84,672,-84#Li,,,,1,,,,,1,,1,2,420,-84,672,84#Po,,,,1,,,,,2,,1,4,168,-84,420,-84,420,84,168,84#Po,,,,1,,,,,2,,1,4,-84,-84,168,-84,168,84,-84,84#Po,,,,1,,,,,2,,1,4,-336,-84,-84,-84,-84,84,-336,84#Po,,,,1,,,,,2,,1,4,-588,-84,-336,-84,-336,84,-588,84#", ""));  // Stahl Falzern (Zink) 5 Stk Breite 8 mit FaltAnschlus
		mSymbols.add(new CDachskizzeDrawSymbol (2013,	"Po,,,,1,,,,,2,,1,4,504,-84,756,-84,756,84,504,84#Li,,,,1,,,,,1,,1,2,504,84,756,-84#Li,,,,1,,,,,1,,1,2,504,-84,756,84#Po,,,,1,,,,,2,,1,4,252,-84,504,-84,504,84,252,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,-504,-84,-252,-84,-252,84,-504,84#Po,,,,1,,,,,2,,1,4,-756,-84,-504,-84,-504,84,-756,84#", "")); // Stahl Falzern (Zink) 6 Stk Breite 8 mit FaltAnschlus
		mSymbols.add(new CDachskizzeDrawSymbol (2014,	"Po,,,,1,,,,,2,,1,4,-756,-84,-504,-84,-504,84,-756,84#Po,,,,1,,,,,2,,1,4,-504,-84,-252,-84,-252,84,-504,84#Po,,,,1,,,,,2,,1,4,-252,-84,0,-84,0,84,-252,84#Po,,,,1,,,,,2,,1,4,0,-84,252,-84,252,84,0,84#Po,,,,1,,,,,2,,1,4,252,-84,504,-84,504,84,252,84#Po,,,,1,,,,,2,,1,4,504,-84,756,-84,756,84,504,84#", "")); // Stahl Falzern (Zink) 6 Stk Breite 8 ohne FaltAnschluss
		
		mSymbols.add(new CDachskizzeDrawSymbol (2020,	"Po,,,,1,,,65535,,2,,,4,-252,-84,0,-84,0,84,-252,84#Li,,,,1,,,,,1,,1,2,-252,84,0,-84#Kr,,,,1,,34,,,1,,1,1,-118,0#Po,,,,1,,,65535,,2,,,4,0,-84,252,-84,252,84,0,84#Li,,,,1,,,,,1,,1,2,0,84,252,-84#Kr,,,,1,,34,,,1,,1,1,134,0#", ""));  // Stahl Falzern (Zink) 2 Stk Breite 8 Freilegung
		mSymbols.add(new CDachskizzeDrawSymbol (2021,	"Po,,,,1,,,65535,,2,,,4,-336,-84,-84,-84,-84,84,-336,84#Li,,,,1,,,,,1,,1,2,-336,84,-84,-84#Kr,,,,1,,34,,,1,,1,1,-202,0#Po,,,,1,,,65535,,2,,,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#Kr,,,,1,,34,,,1,,1,1,50,0#Po,,,,1,,,65535,,2,,,4,168,-84,420,-84,420,84,168,84#Li,,,,1,,,,,1,,1,2,168,84,420,-84#Kr,,,,1,,34,,,1,,1,1,302,0#", "")); // Stahl Falzern (Zink) 3 Stk Breite 8 Freilegung
		mSymbols.add(new CDachskizzeDrawSymbol (2022,	"Po,,,,1,,,65535,,2,,,4,-504,-84,-252,-84,-252,84,-504,84#Li,,,,1,,,,,1,,1,2,-504,84,-252,-84#Kr,,,,1,,34,,,1,,1,1,-370,0#Po,,,,1,,,65535,,2,,,4,-252,-84,0,-84,0,84,-252,84#Li,,,,1,,,,,1,,1,2,-252,84,0,-84#Kr,,,,1,,34,,,1,,1,1,-118,0#Po,,,,1,,,65535,,2,,,4,0,-84,252,-84,252,84,0,84#Li,,,,1,,,,,1,,1,2,0,84,252,-84#Kr,,,,1,,34,,,1,,1,1,134,0#Po,,,,1,,,65535,,2,,,4,252,-84,504,-84,504,84,252,84#Li,,,,1,,,,,1,,1,2,252,84,504,-84#Kr,,,,1,,34,,,1,,1,1,386,0#", "")); // Stahl Falzern (Zink) 4 Stk Breite 8 Freilegung
		mSymbols.add(new CDachskizzeDrawSymbol (2023,	"Po,,,,1,,,65535,,2,,,4,-588,-84,-336,-84,-336,84,-588,84#Li,,,,1,,,,,1,,1,2,-588,84,-336,-84#Kr,,,,1,,34,,,1,,1,1,-454,0#Po,,,,1,,,65535,,2,,,4,-336,-84,-84,-84,-84,84,-336,84#Li,,,,1,,,,,1,,1,2,-336,84,-84,-84#Kr,,,,1,,34,,,1,,1,1,-202,0#Po,,,,1,,,65535,,2,,,4,-84,-84,168,-84,168,84,-84,84#Li,,,,1,,,,,1,,1,2,-84,84,168,-84#Kr,,,,1,,34,,,1,,1,1,50,0#Po,,,,1,,,65535,,2,,,4,168,-84,420,-84,420,84,168,84#Li,,,,1,,,,,1,,1,2,168,84,420,-84#Kr,,,,1,,34,,,1,,1,1,302,0#Po,,,,1,,,65535,,2,,,4,420,-84,672,-84,672,84,420,84#Li,,,,1,,,,,1,,1,2,420,84,672,-84#Kr,,,,1,,34,,,1,,1,1,554,0#", "")); // Stahl Falzern (Zink) 5 Stk Breite 8 Freilegung
		mSymbols.add(new CDachskizzeDrawSymbol (2024,	"Po,,,,1,,,65535,,2,,,4,-756,-84,-504,-84,-504,84,-756,84#Li,,,,1,,,,,1,,1,2,-756,84,-504,-84#Kr,,,,1,,34,,,1,,1,1,-622,0#Po,,,,1,,,65535,,2,,,4,-504,-84,-252,-84,-252,84,-504,84#Li,,,,1,,,,,1,,1,2,-504,84,-252,-84#Kr,,,,1,,34,,,1,,1,1,-370,0#Po,,,,1,,,65535,,2,,,4,-252,-84,0,-84,0,84,-252,84#Li,,,,1,,,,,1,,1,2,-252,84,0,-84#Kr,,,,1,,34,,,1,,1,1,-118,0#Po,,,,1,,,65535,,2,,,4,0,-84,252,-84,252,84,0,84#Li,,,,1,,,,,1,,1,2,0,84,252,-84#Kr,,,,1,,34,,,1,,1,1,134,0#Po,,,,1,,,65535,,2,,,4,252,-84,504,-84,504,84,252,84#Li,,,,1,,,,,1,,1,2,252,84,504,-84#Kr,,,,1,,34,,,1,,1,1,386,0#Po,,,,1,,,65535,,2,,,4,504,-84,756,-84,756,84,504,84#Li,,,,1,,,,,1,,1,2,504,84,756,-84#Kr,,,,1,,34,,,1,,1,1,638,0#", "")); // Stahl Falzern (Zink) 6 Stk Breite 8 Freilegung

		mSymbols.add(new CDachskizzeDrawSymbol (2030,	"Po,,,,1,,,,,2,,1,4,-168,-84,168,-84,168,84,-168,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#", ""));   // Stahl Falzern (Zink) 1Stk Breite 8 mittig
		mSymbols.add(new CDachskizzeDrawSymbol (2031,	"Po,,,,1,,,,,2,,1,4,-252,-84,252,-84,252,84,-252,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#", ""));   // Stahl Falzern (Zink) 2Stk Breite 8 mittig
		mSymbols.add(new CDachskizzeDrawSymbol (2032,	"Po,,,,1,,,,,2,,1,4,-336,-84,336,-84,336,84,-336,84#Li,,,,1,,,,,1,,1,2,-168,-84,-168,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#Li,,,,1,,,,,1,,1,2,168,-84,168,84#", "")); // Stahl Falzern (Zink) 3Stk Breite 8 mittig
		mSymbols.add(new CDachskizzeDrawSymbol (2033,	"Po,,,,1,,,,,2,,1,4,-420,-84,420,-84,420,84,-420,84#Li,,,,1,,,,,1,,1,2,-252,-84,-252,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#Li,,,,1,,,,,1,,1,2,252,-84,252,84#", "")); // Stahl Falzern (Zink) 4Stk Breite 8 mittig
		mSymbols.add(new CDachskizzeDrawSymbol (2034,	"Po,,,,1,,,,,2,,1,4,-504,-84,504,-84,504,84,-504,84#Li,,,,1,,,,,1,,1,2,-336,-84,-336,84#Li,,,,1,,,,,1,,1,2,-168,-84,-168,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#Li,,,,1,,,,,1,,1,2,168,-84,168,84#Li,,,,1,,,,,1,,1,2,336,-84,336,84#", "")); // Stahl Falzern (Zink) 5Stk Breite 8 mittig
		mSymbols.add(new CDachskizzeDrawSymbol (2040,	"Po,,,,1,,,,,2,,1,4,-252,-84,252,-84,252,84,-252,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#Li,,,,1,,,,,1,,1,2,84,-84,252,84#Li,,,,1,,,,,1,,1,2,252,-84,84,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (2041,	"Po,,,,1,,,,,2,,1,4,-336,-84,336,-84,336,84,-336,84#Li,,,,1,,,,,1,,1,2,-168,-84,-168,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#Li,,,,1,,,,,1,,1,2,168,-84,168,84#Li,,,,1,,,,,1,,1,2,168,-84,336,84#Li,,,,1,,,,,1,,1,2,336,-84,168,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (2042,	"Po,,,,1,,,,,2,,1,4,-420,-84,420,-84,420,84,-420,84#Li,,,,1,,,,,1,,1,2,-252,-84,-252,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#Li,,,,1,,,,,1,,1,2,252,-84,252,84#Li,,,,1,,,,,1,,1,2,252,-84,420,84#Li,,,,1,,,,,1,,1,2,420,-84,252,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (2043,	"Po,,,,1,,,,,2,,1,4,-504,-84,504,-84,504,84,-504,84#Li,,,,1,,,,,1,,1,2,-336,-84,-336,84#Li,,,,1,,,,,1,,1,2,-168,-84,-168,84#Li,,,,1,,,,,1,,1,2,0,-84,0,84#Li,,,,1,,,,,1,,1,2,168,-84,168,84#Li,,,,1,,,,,1,,1,2,336,-84,336,84#Li,,,,1,,,,,1,,1,2,336,-84,504,84#Li,,,,1,,,,,1,,1,2,504,-84,336,84#", ""));
		mSymbols.add(new CDachskizzeDrawSymbol (2044,	"Po,,,,1,,,,,2,,1,4,-588,-84,588,-84,588,84,-588,84#Li,,,,1,,,,,1,,1,2,-420,-84,-420,84#Li,,,,1,,,,,1,,1,2,-252,-84,-252,84#Li,,,,1,,,,,1,,1,2,-84,-84,-84,84#Li,,,,1,,,,,1,,1,2,84,-84,84,84#Li,,,,1,,,,,1,,1,2,252,-84,252,84#Li,,,,1,,,,,1,,1,2,420,-84,420,84#Li,,,,1,,,,,1,,1,2,420,-84,588,84#Li,,,,1,,,,,1,,1,2,588,-84,420,84#", ""));

		mSymbols.add(new CDachskizzeDrawSymbol (4000,	"Li,,,,1,,,,,2,,1,2,-168,-496,-168,594#Li,,,,1,,,,,2,,1,2,252,-495,252,598#", "1,,8,0,,-84,252,227,652,,K#1,,8,0,,-84,-84,227,316,,E#1,,8,0,,-84,-420,248,-20,,D#") );  // Stützklammer mit 1 Bohrung
		mSymbols.add(new CDachskizzeDrawSymbol (4001,	"Li,,,,1,,,,,2,,1,2,-168,-672,-168,828#Li,,,,1,,,,,2,,1,2,252,-674,252,826#", "1,,8,0,,-84,420,227,820,,K#1,,8,0,,-84,84,227,484,,E#1,,8,0,,-84,-252,165,148,,1#1,,8,0,,-84,-588,248,-188,,D#" ));  // Stützklammer mit 2 Bohrungen
		mSymbols.add(new CDachskizzeDrawSymbol (4002,	"Li,,,,1,,,,,2,,1,2,-168,-837,-168,996#Li,,,,1,,,,,2,,1,2,252,-851,252,994#", "1,,8,0,,-84,588,227,988,,K#1,,8,0,,-84,252,227,652,,E#1,,8,0,,-84,-84,165,316,,1#1,,8,0,,-84,-756,248,-356,,D#1,,8,0,,-84,-420,165,-20,,2#"));  // Stützklammer mit 3 Bohrungen
		mSymbols.add(new CDachskizzeDrawSymbol (4003,	"Li,,,,1,,,,,2,,1,2,-168,-1009,-168,1164#Li,,,,1,,,,,2,,1,2,252,-1025,252,1162#", "1,,8,0,,-84,756,227,1156,,K#1,,8,0,,-84,420,227,820,,E#1,,8,0,,-84,84,165,484,,1#1,,8,0,,-84,-924,248,-524,,D#1,,8,0,,-84,-252,165,148,,2#1,,8,0,,-84,-588,165,-188,,3#"));  // Stützklammer mit 4 Bohrungen
		mSymbols.add(new CDachskizzeDrawSymbol (4004,	"Li,,,,1,,,,,2,,1,2,252,-1174,252,1246#Li,,,,1,,,,,2,,1,2,-168,-1183,-168,1248#", "1,,8,0,,-84,840,227,1240,,K#1,,8,0,,-84,504,227,904,,E#1,,8,0,,-84,168,165,568,,1#1,,8,0,,-84,-1176,248,-776,,D#1,,8,0,,-84,-168,165,232,,2#1,,8,0,,-84,-504,165,-104,,3#1,,8,0,,-84,-840,165,-440,,4#"));  // Stützklammer mit 5 Bohrungen
		mSymbols.add(new CDachskizzeDrawSymbol (4005,	"Li,,,,1,,,,,2,,1,2,252,-1520,252,1184#Li,,,,1,,,,,2,,1,2,-168,-1520,-168,1184#", "1,,8,0,,-84,840,227,1240,,K#1,,8,0,,-84,504,227,904,,E#1,,8,0,,-84,168,165,568,,1#1,,8,0,,-84,-1512,248,-776,,D#1,,8,0,,-84,-168,165,232,,2#1,,8,0,,-84,-504,165,-104,,3#1,,8,0,,-84,-840,165,-440,,4#1,,8,0,,-84,-1176,165,-440,,5#"));  // Stützklammer mit 6 Bohrungen
		
		// ID 32767 is the fallback entry: getRect, draw and previewDraw use it when no template
		// matches mSymbolnummer, and it has to stay in the table for those fallbacks to draw or
		// measure anything.
		mSymbols.add(new CDachskizzeDrawSymbol (32767, "Po,,,,1,,,,,2,,1,4,-84,-84,84,-84,84,84,-84,84#", "1,,4,0,,-44,-53,45,50,,?#"));
		
		// Set only after every template is in place.
		mbInitialized = true;
	}
	
    //******************************************************************************************************************
	void parseSymbol(String _data, String _texte) {
		// Symbol parsen
		if(_data != null){
			// The definition is scanned one character at a time, collecting a type code until the
			// next comma.
			int nLength = _data.length(); // Stringlänge
			int nPosition = 0;
			String _ObjectTyp = new String("");
			while(nPosition < nLength){
				char cCharacter = _data.charAt(nPosition);
				nPosition ++;
				switch(cCharacter){
				// '#' closes an element; clearing the code here keeps leftover characters of the
				// previous element from prefixing the next code.
				case '#': _ObjectTyp = "";	break;
				// On a comma the collected code is looked up. For a known code a new element of
				// that class parses from just past the comma and returns where it stopped, and
				// scanning resumes there. Example: in "Po,,,,1,...#Li,..." the code "Po" is
				// complete at the comma at index 2, so a polygon parses from index 3.
				case ',':
					// objekt typ erkannt
					if(_ObjectTyp.equals("Li")){
							CDachskizzeDrawLinie _object = new CDachskizzeDrawLinie ();
							nPosition = _object.parse(_data, nPosition);
							addObject(_object);
						}
						else{
							if(_ObjectTyp.equals("Re")){
								CDachskizzeDrawRechteck _object = new CDachskizzeDrawRechteck ();
								nPosition = _object.parse(_data, nPosition);
								addObject(_object);
							}
							else{
								if(_ObjectTyp.equals("Po")){
									CDachskizzeDrawPolygon _object = new CDachskizzeDrawPolygon ();
									nPosition = _object.parse(_data, nPosition);
									addObject(_object);
								}
								else{
									if(_ObjectTyp.equals("Pl")){
										CDachskizzeDrawPolyline _object = new CDachskizzeDrawPolyline ();
										nPosition = _object.parse(_data, nPosition);
										addObject(_object);
									}
									else{
										if(_ObjectTyp.equals("VD")){
											CDachskizzeDrawVertikaleDoppellinie _object = new CDachskizzeDrawVertikaleDoppellinie ();
											nPosition = _object.parse(_data, nPosition);
											addObject(_object);
										}
										else{
											if(_ObjectTyp.equals("HD")){
												CDachskizzeDrawHorizontaleDoppellinie _object = new CDachskizzeDrawHorizontaleDoppellinie ();
												nPosition = _object.parse(_data, nPosition);
												addObject(_object);
											}
											else{
												if(_ObjectTyp.equals("Pu")){
													CDachskizzeDrawPunkt _object = new CDachskizzeDrawPunkt ();
													nPosition = _object.parse(_data, nPosition);
													addObject(_object);
												}
												else{
													if(_ObjectTyp.equals("Kr")){
														CDachskizzeDrawKreis _object = new CDachskizzeDrawKreis ();
														nPosition = _object.parse(_data, nPosition);
														addObject(_object);
													}
													else{
														// A nested symbol is built with the default
														// constructor, so this path also makes sure the
														// shared table exists; the code matches the "Sy,"
														// prefix written by onSave.
														if(_ObjectTyp.equals("Sy")){
															CDachskizzeDrawSymbol _object = new CDachskizzeDrawSymbol ();
															nPosition = _object.parse(_data, nPosition);
															addObject(_object);
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// Reset after every comma, recognised or not. An unknown code is therefore
						// dropped together with each following comma-separated field, until a '#'
						// or a field that happens to spell a known code.
						_ObjectTyp = "";
					break;
				default:
					// Every other character extends the code, spaces included, so " Po" would not
					// match "Po".
					_ObjectTyp = _ObjectTyp. concat (String.valueOf(cCharacter));
				}
			}   
		}
		
		// Text parsen
		if(_texte != null){
			int nLength = _texte.length(); // Stringlänge
			int nPosition = 0;
			String _ObjectTyp = new String("");
			// Text elements follow one another with no type code; each parse call has to return a
			// position beyond the one it received, or this loop would not end.
			while(nPosition < nLength){
				char cCharacter = _texte.charAt(nPosition);
				CDachskizzeDrawText _Text = new CDachskizzeDrawText ();
				nPosition = _Text.parse(_texte, nPosition);
				addObject(_Text);
			}   
		}
		
		// The centre is cached once all children exist, since getCenter derives it from them.
		this.mCenterPoint = getCenter();
	}
	
	//******************************************************************************************************************
	@Override
	public Point getCenter () {
		// The box starts at 0 and stays there when no point is visited, for example for a template
		// with fewer than two children.
		int _X1	= 0;
		int _Y1	= 0;
		int _X2	= 0;
		int _Y2	= 0;
		boolean bInitialized = false;
		// Bounding Box der Objekte ab dem zweiten Objekt
		int _Count = mObjects.size();
		// Starts at index 1, so the first child is left out of the box; in templates such as 10
		// that is the outline polygon, and the centre follows the inner marks. Example: for
		// template 10 only the line from (-84,84) to (84,-84) counts, giving a box of -84..84 on
		// both axes and a midpoint of (0,0).
		for(int i = 1; i < _Count; i++){
			CDachskizzeDrawBaseClass _object = mObjects.get(i);
			int _points = _object.mCountPoints;
			for(int n = 0; n < _points; n++){
				// The first visited point seeds both corners, so the initial zeros do not pull the
				// box toward the origin.
				if(bInitialized == false){
					_X1	= _object.mPointX[n];
					_Y1	= _object.mPointY[n];
					_X2	= _object.mPointX[n];
					_Y2	= _object.mPointY[n];
					bInitialized = true;
				}
				else{
					_X1	= Math.min(_X1, _object.mPointX[n]);
					_X2	= Math.max(_X2, _object.mPointX[n]);
					_Y1	= Math.min(_Y1, _object.mPointY[n]);
					_Y2	= Math.max(_Y2, _object.mPointY[n]);
				}
			}
		}
		// The midpoint uses integer division, which truncates toward zero: X1 -84 and X2 168 give
		// -84 + 252/2 = 42. When the symbol has its own points the midpoint is shifted by the
		// anchor mPointX[0], mPointY[0]; otherwise it is returned in child coordinates.
		return (mCountPoints > 0) ? new Point (mPointX[0] + _X1 + (((_X2 - _X1) / 2)), mPointY[0] + _Y1 + (((_Y2 - _Y1) / 2))) : new Point((_X2 - _X1) / 2 + _X1, (_Y2 - _Y1) / 2 + _Y1);
	}

	//******************************************************************************************************************
	public void addObject(CDachskizzeDrawBaseClass _DrawObject){
		// Appends without checks; a null entry would throw later in drawSymbol and getRect.
		mObjects.add(_DrawObject);
	}
	//******************************************************************************************************************
	public void drawSymbol(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _Angle) {
		// Called on a template, with a rect already shifted to the placed instance's anchor.
		int _Count = mObjects.size();
		for(int i = 0; i < _Count; i++){
			CDachskizzeDrawBaseClass _object = mObjects.get(i);
			// _Angle is not used; every child gets 0f, because draw has already rotated the canvas
			// for the whole symbol.
			_object.draw(_Canvas, _DisplayRect, _Zoom, 0f);
		}
	}
	//******************************************************************************************************************
	@Override
	public Rect getRect (float _Zoom){
		// Starts as the empty rect at 0,0, and the unions below take min and max against it, so
		// before the anchor offset the result always contains the point 0,0. Example: a child rect
		// of (10,10,50,50) yields (0,0,50,50), while (-84,-84,84,84) passes through unchanged.
		Rect _ReturnRect = new Rect();
		int _Count = mObjects.size();
		// With no children of its own, as for a placed instance, the size is taken from the
		// template matching mSymbolnummer.
		if(_Count == 0){
			// Symbol bestimmen, falls noch nicht erfolgt
			int i = 0;
			for(i = 0; i < mSymbols.size(); i++){
				if(mSymbols.get(i).mSymbolID == mSymbolnummer){
					Rect _Rect = mSymbols.get(i).getRect(_Zoom);
					// Min & Max Koordinaten speichern
					if(_ReturnRect != null){
						_ReturnRect.left	= Math.min(_ReturnRect.left, 	_Rect.left);
						_ReturnRect.top		= Math.min(_ReturnRect.top, 	_Rect.top);
						_ReturnRect.right	= Math.max(_ReturnRect.right, 	_Rect.right);
						_ReturnRect.bottom	= Math.max(_ReturnRect.bottom, 	_Rect.bottom);
					}
					break;
				}
			}
			// The index equals the table size only if the loop ran out without a break, that is
			// when no template matched; the 32767 entry is then measured instead, and if it is
			// absent too the rect stays at 0,0.
			if(i == mSymbols.size()){
				// noch kein Symbol - Fragefeld nehmen
				for(i = 0; i < mSymbols.size(); i++){
					if(mSymbols.get(i).mSymbolID == 32767){
						Rect _Rect = mSymbols.get(i).getRect(_Zoom);
						// Min & Max Koordinaten speichern
						if(_ReturnRect != null){
							_ReturnRect.left	= Math.min(_ReturnRect.left, 	_Rect.left);
							_ReturnRect.top		= Math.min(_ReturnRect.top, 	_Rect.top);
							_ReturnRect.right	= Math.max(_ReturnRect.right, 	_Rect.right);
							_ReturnRect.bottom	= Math.max(_ReturnRect.bottom, 	_Rect.bottom);
						}
						break;
					}
				}
			}		
		}
		else{
			// A template unions the rects of all its children at the given zoom.
			for(int i = 0; i < _Count; i++){
				Rect _Rect = mObjects.get(i).getRect(_Zoom);
				// Min & Max Koordinaten speichern
				if(_ReturnRect != null){
					_ReturnRect.left	= Math.min(_ReturnRect.left, 	_Rect.left);
					_ReturnRect.top		= Math.min(_ReturnRect.top, 	_Rect.top);
					_ReturnRect.right	= Math.max(_ReturnRect.right, 	_Rect.right);
					_ReturnRect.bottom	= Math.max(_ReturnRect.bottom, 	_Rect.bottom);
				}
			}
		}
		// hier kann man direkt mit den Punktkoordinaten arbeiten 
		if (mCountPoints > 0 && _ReturnRect != null) {
			// Moves the result from symbol-relative to drawing coordinates by the first anchor
			// point; this offset is not scaled by _Zoom.
			_ReturnRect.offset(mPointX[0], mPointY[0]);
		}
		return(_ReturnRect);
	}
	//******************************************************************************************************************
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		// The inherited paint setup runs before any child draws.
		setPaint();
		// Works on a copy so the caller's rect is not moved.
		Rect _objectRect = new Rect(_DisplayRect);
		// Shifting the view rect by minus the scaled anchor makes children, whose coordinates are
		// relative to the symbol, land at the anchor. Example: anchor (100,50) at zoom 2 shifts
		// the rect by (-200,-100).
		_objectRect.offset(-(int)(mPointX[0] * _Zoom) , -(int)(mPointY[0] * _Zoom));
		// Ganze Zeichnung rotieren
		if(mAngle != 0){
			// save and restore sit behind the same mAngle test, and mAngle is not changed in
			// between, so they stay paired.
			_Canvas.save();
			// Rotates about the anchor in screen space: with anchor (100,50), zoom 2 and a rect
			// whose left and top are (20,10), the pivot is (180,90).
			_Canvas.rotate(mAngle, mPointX[0]*_Zoom - _DisplayRect.left, mPointY[0]*_Zoom - _DisplayRect.top);
		}

		int i;
		// The first template whose ID equals mSymbolnummer draws; the loop index is kept
		// afterwards to detect a miss.
		for(i = 0; i < mSymbols.size(); i++){
			if(mSymbols.get(i).mSymbolID == mSymbolnummer){
				mSymbols.get(i).drawSymbol(_Canvas, _objectRect, _Zoom, 0f);
				break;
			}
		}
		// No template matched, so the 32767 fallback is drawn in the same place.
		if(i == mSymbols.size()){
			// noch kein Symbol ausgewählt
			for(i = 0; i < mSymbols.size(); i++){
				if(mSymbols.get(i).mSymbolID == 32767){
					mSymbols.get(i).drawSymbol(_Canvas, _objectRect, _Zoom, 0f);
					break;
				}
			}
		}

		if(mAngle != 0){
			_Canvas.restore();
		}
	}
	//******************************************************************************************************************
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		// Mirrors draw but uses the preview anchor and angle written by PreviewRotate, so a
		// rotation can be shown before Rotate commits it.
		setPaint();
		Rect _objectRect = new Rect(_DisplayRect);
		_objectRect.offset(-(int)(mPreviewPointX[0] * _Zoom), -(int)(mPreviewPointY[0] * _Zoom));
		// Ganze Zeichnung rotieren
		if(mPreviewAngle != 0){
			_Canvas.save();
			_Canvas.rotate(mPreviewAngle, mPreviewPointX[0]*_Zoom - _DisplayRect.left, mPreviewPointY[0]*_Zoom - _DisplayRect.top);
		}
		
		int i;
		for(i = 0; i < mSymbols.size(); i++){
			if(mSymbols.get(i).mSymbolID == mSymbolnummer){
				mSymbols.get(i).drawSymbol(_Canvas, _objectRect, _Zoom, 0f);
				break;
			}
		}
		// As in draw, reaching the table size means no template matched and the fallback is drawn.
		if(i == mSymbols.size()){
			// noch kein Symbol ausgewählt
			for(i = 0; i < mSymbols.size(); i++){
				if(mSymbols.get(i).mSymbolID == 32767){
					mSymbols.get(i).drawSymbol(_Canvas, _objectRect, _Zoom, 0f);
					break;
				}
			}
		}
		
		if(mPreviewAngle != 0){
			_Canvas.restore();
		}
	}
	//******************************************************************************************************************
	@Override
	public String onSave (int _Page) {
		// "Sy," is the type code that parseSymbol uses to rebuild a nested symbol; only base-class
		// output follows, so mObjects is not written.
		String _Result =  "Sy,"+ super.onSave (_Page);
		return(_Result);
	}
	//******************************************************************************************************************
	public void changeSymbol(int _SymbolIndex) {
		// Only IDs present in the table are accepted; an unknown ID leaves the symbol unchanged.
		// The loop does not break, but with unique IDs the body runs at most once.
		for(int i = 0; i < mSymbols.size(); i++){
			if(mSymbols.get(i).mSymbolID == _SymbolIndex){
				mSymbolnummer = _SymbolIndex;
				// Measured at zoom 1 after switching, so the rect belongs to the new template;
				// when points exist it is already offset by the anchor, but only width and height
				// are used.
				Rect _NewRect		= getRect(1f);
				if(mCountPoints > 1){
					// The second point is moved so that the two points span the new template's
					// size. Example: a template rect of (-84,-84,168,84) gives width 252 and
					// height 168, so point 1 becomes point 0 plus (252,168). With a single point
					// there is nothing to resize.
					mPointX[1] = mPointX[0] + _NewRect.width();
					mPointY[1] = mPointY[0] + _NewRect.height(); // positiv in der Höhen-Richtung
				}
				getCenter();
			}
		}
	}
	//**********************************************************************************************************************************
	@Override
	public void PreviewRotate (Point _Center, float fAngle){
		// Each point is turned about _Center by fAngle degrees: its distance and polar angle are
		// computed, the angle is advanced, and the point is rebuilt. Results go only to the
		// preview arrays, so the committed points stay as they were.
		for(int i = 0; i < mCountPoints; i++){
			double fRadius = Math.sqrt((double)((mPointX[i] - _Center.x) * (mPointX[i] - _Center.x)
									 + 	 (mPointY[i] - _Center.y) * (mPointY[i] - _Center.y)));
			// atan2 returns radians in -π..π; multiplying by 360 and dividing by 2π converts that
			// to degrees.
			double fOldAngle = 360 * Math.atan2((mPointY[i] - _Center.y), (mPointX[i] - _Center.x)) / (2 * Math.PI);
			// The cast truncates toward zero: (110,0) about (100,0) by 90 gives a tiny cosine term
			// that becomes 0 and a sine term of 10, so the point becomes (100,10).
			mPreviewPointX[i] = _Center.x + (int)(Math.cos(2 * Math.PI * (fAngle + fOldAngle)/360) * fRadius);
			mPreviewPointY[i] = _Center.y + (int)(Math.sin(2 * Math.PI * (fAngle + fOldAngle)/360) * fRadius);
		}
		// Not accumulated: each call sets the preview angle from the committed mAngle plus this
		// call's angle, so repeated calls during a drag do not add up.
		mPreviewAngle = (int)(mAngle + fAngle);
	}
	//**********************************************************************************************************************************
	@Override
	public void Rotate (Point _Center, float fAngle){
		// Same per-point rotation as PreviewRotate, but written to the committed points.
		for(int i = 0; i < mCountPoints; i++){
			double fRadius = Math.sqrt((double)((mPointX[i] - _Center.x) * (mPointX[i] - _Center.x)
									 + 	 (mPointY[i] - _Center.y) * (mPointY[i] - _Center.y)));
			double fOldAngle = 360 * Math.atan2((mPointY[i] - _Center.y), (mPointX[i] - _Center.x)) / (2 * Math.PI);
			// The truncated coordinates are stored: (110,0) rotated by 45 about (100,0) becomes
			// (107,7), about 9.9 from the centre rather than 10.
			mPointX[i] = _Center.x + (int)(Math.cos(2 * Math.PI * (fAngle + fOldAngle)/360) * fRadius);
			mPointY[i] = _Center.y + (int)(Math.sin(2 * Math.PI * (fAngle + fOldAngle)/360) * fRadius);
		}
		// The cast drops the fraction of the angle: 45.7 adds 45 and -0.5 adds 0.
		mAngle += (int)(fAngle);
		// Recomputed because the anchor has moved, and getCenter adds mPointX[0], mPointY[0] when
		// points exist.
		mCenterPoint = getCenter();
	}

	//********************************************************************************************************************************************
	@Override
    public CDachskizzeDrawSymbol clone() throws CloneNotSupportedException {
    	CDachskizzeDrawSymbol symbol;
		try {
			// When the inherited clone refuses, a fresh default instance is returned instead,
			// carrying none of this symbol's anchor, angle or number; that exception does not
			// escape this method.
			symbol = (CDachskizzeDrawSymbol)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			symbol = new CDachskizzeDrawSymbol();
		}
	    return symbol;
	}

}//**********************************************************************************
