/*
 * Checks NoamDocumentConverter by building small NOAM documents in memory, converting them, and
 * inspecting the CCL result: the main molecule graph (plain molecule, reaction or R-group
 * molecule), its Sgroups, its bond flags and atom properties, and the list of graphical objects.
 * Under JUnit's default per-method lifecycle, each test gets a fresh document and ids counter. The
 * atom, bond and repeatingUnit helpers draw unique ids from that counter. Converted atoms are
 * found again by their coordinates and converted bonds by their index, so the tests choose
 * positions and bond order with that lookup in mind. One test drives Mediator directly to fetch
 * the CCL counterpart of single groups.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.NoStructure;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MEllipse;
import beldetia.struc.graphics.MPolyline;
import beldetia.struc.graphics.MRectangle;
import beldetia.struc.graphics.MTextBox;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.Calculation;
import com.beldetia.noam.model.CalculationBox;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.MoleculeNature;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.display.BondStyle;
import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Bracket;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEnding;
import com.beldetia.noam.model.graphical.ArrowEndingStyle;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.graphical.Rectangle;
import com.beldetia.noam.model.graphical.TextBox;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.homology.HomologyName;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.internal.attacheddata.DefaultAttachedDataFactory;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;
import com.beldetia.noam.model.stereo.StereoCenterBondType;
import com.beldetia.noam.model.stereo.StereoCenterParity;
import com.beldetia.noam.model.text.FormattedText;
import com.beldetia.noam.model.text.Paragraph;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NoamDocumentConverterTest {

    private static final DefaultComponentFactory FACTORY = DefaultComponentFactory.INSTANCE;

    /**
     * Every test builds into this document, and the molecule helper registers each new molecule in
     * it.
     */
    private final ChemicalDocument document = FACTORY.createChemicalDocument();
    /**
     * Counter behind all generated ids. atom, bond and repeatingUnit pre-increment it and prefix
     * it with a, b or ru, so ids stay unique across kinds within one test.
     */
    private int ids;

    @Test
    void convertsMoleculeWithGroupsDataMulticenterBondsAndLinkNode() {
        Molecule molecule = molecule("m1");
        Atom c1 = atom(molecule, ElementEnum.C, 0, 0);
        Atom c2 = atom(molecule, ElementEnum.C, 1, 0);
        Atom o = atom(molecule, ElementEnum.O, 2, 0);
        // Carries the link-node repeating unit and is also one end of the complex coordinate bond
        // to iron.
        Atom linkNode = atom(molecule, ElementEnum.C, 3, 0);
        Atom c4 = atom(molecule, ElementEnum.C, 4, 0);
        // Iron has no ordinary bond; it is joined only through the complex coordinate bond from
        // linkNode and c4 below.
        Atom iron = atom(molecule, ElementEnum.Fe, 5, 1);
        Atom chlorine = atom(molecule, ElementEnum.Cl, 0, 2);
        bond(molecule, c1, c2, BondType.SINGLE);
        // Kept because it crosses the hydroxy group's boundary (c2 outside, o inside) and serves
        // as its attachment bond.
        Bond crossing = bond(molecule, c2, o, BondType.SINGLE);
        bond(molecule, o, linkNode, BondType.SINGLE);
        bond(molecule, linkNode, c4, BondType.SINGLE);
        GeneralGroup general = new GeneralGroup("gen", molecule, GeneralGroup.Kind.GENERIC);
        List.of(c1, c2, o).forEach(general::addAtom);
        // Hydroxy's parent is the general group, so it is nested one level; the CCL superatom
        // Sgroup must report the generic Sgroup as its parent.
        Abbreviation hydroxy = new Abbreviation("oh", general, "OH");
        hydroxy.addAtom(o);
        hydroxy.addAttachmentPoint(1, o, crossing);
        general.addGroup(hydroxy);
        molecule.addGroup(general);
        document.getCustomDisplayProperties().contract(hydroxy);
        // A plain "O" followed by a subscripted "2" is expected to come out as the label O_{2} on
        // the superatom.
        document.getCustomDisplayProperties().setFormattedLabel(hydroxy, List.of(text("O", null), text("2", NoamFont.Superscript.SUBSCRIPT)));
        // Data on the contracted hydroxy group is expected to point at the superatom, and the two
        // data items get ids dsg1 and dsg2 in the order they were added.
        document.addAttachedData(DefaultAttachedDataFactory.INSTANCE.create("pKa", "16", List.of(hydroxy)));
        document.addAttachedData(DefaultAttachedDataFactory.INSTANCE.create("mass", "35", List.of(chlorine)));
        // With the LINK_NODE convention and label 1-3, the unit is expected to become a maximum
        // repetition count of 3 on the atom rather than a separate Sgroup.
        RepeatingUnit linkNodeUnit = new RepeatingUnit("ln", molecule, "1-3");
        linkNodeUnit.addAtom(linkNode);
        linkNodeUnit.setMdlConvention(MdlConventionRU.LINK_NODE);
        molecule.addGroup(linkNodeUnit);
        Bracket linkNodeBracket = DefaultGraphicalElementFactory.INSTANCE.createBracket("lnb", new Point(3, 0, 0), new Point(3, 1, 0), Bracket.Kind.SQUARE);
        document.addGraphicalElement(linkNodeBracket);
        // The bracket belongs to the group through display properties, which is why the assertions
        // expect no standalone objects. A bracket tied to no group does become an object, as in
        // convertsArrowTextBoxAndCalculationBox.
        document.getDisplayProperties().getGroupDisplayProperties().addBracket(linkNodeUnit, linkNodeBracket);
        molecule.addPositionVariationBond(FACTORY.createPositionVariationBond("pv", List.of(chlorine), List.of(c1, c2), BondType.SINGLE));
        // Yields the second multicenter Sgroup. Its central atom lies midway between linkNode at x
        // 3 and c4 at x 4, giving the asserted x of 3.5.
        molecule.addComplexCoordinateBond(FACTORY.createComplexCoordinateBond("cc", List.of(linkNode, c4), iron));

        MDocument converted = new NoamDocumentConverter().convert(document);

        beldetia.struc.Molecule result = (beldetia.struc.Molecule) converted.getMainMoleculeGraph();
        Sgroup[] sgroups = result.getSgroupArray();
        Sgroup cclGeneral = only(sgroups, SgroupType.GENERIC);
        SuperatomSgroup cclHydroxy = (SuperatomSgroup) only(sgroups, SgroupType.SUPERATOM);
        List<DataSgroup> data = Arrays.stream(sgroups).filter(DataSgroup.class::isInstance).map(DataSgroup.class::cast).toList();
        List<MulticenterSgroup> multicenters = Arrays.stream(sgroups).filter(MulticenterSgroup.class::isInstance)
            .map(MulticenterSgroup.class::cast).toList();
        // Only the coordinate bond ends at iron, so bondTo finds it uniquely.
        MolBond coordinate = bondTo(iron, result);
        assertAll(
            () -> assertEquals(3, cclGeneral.getAtomArray().length),
            () -> assertSame(cclGeneral, cclHydroxy.getParentSgroup()),
            () -> assertEquals("OH", cclHydroxy.getSubscript()),
            () -> assertTrue(cclHydroxy.isContracted()),
            () -> assertEquals("O_{2}", cclHydroxy.getSuperAtom().getProperty(MarvinProperty.FORMATTED_LABEL.key())),
            () -> assertEquals(1, cclHydroxy.getAttachmentPoints().get(0).getOrder()),
            () -> assertEquals(List.of("dsg1", "dsg2"), data.stream().map(Sgroup::getId).toList()),
            () -> assertEquals("pKa", data.get(0).getFieldName()),
            () -> assertArrayEquals(new MolAtom[] {cclHydroxy.getSuperAtom()}, data.get(0).getAtomArray()),
            () -> assertEquals(3, atom(linkNode, result).getMaxRepetitions()),
            () -> assertTrue(converted.getObjects().isEmpty()),
            () -> assertEquals(2, multicenters.size()),
            () -> assertTrue(coordinate.isCoordinate()),
            () -> assertSame(multicenters.get(1).getCentralAtom(), coordinate.getAtom1()),
            () -> assertEquals(3.5, coordinate.getAtom1().getX()),
            () -> assertSame(result, coordinate.getAtom1().getParent()));
    }

    @Test
    void convertsReaction() {
        Reaction reaction = FACTORY.createEmptyReaction("r1");
        Molecule reactant = molecule("reactant");
        atom(reactant, ElementEnum.C, 0, 0);
        Molecule product = molecule("product");
        atom(product, ElementEnum.O, 5, 0);
        Molecule agent = molecule("agent");
        // A NO_STRUCTURE agent is expected to be represented by a NoStructure object associated
        // with the CCL agent.
        agent.setNature(MoleculeNature.NO_STRUCTURE);
        reaction.addReactant(reactant);
        reaction.addProduct(product);
        reaction.addAgent(agent);
        document.addReaction(reaction);
        ArrowEndingStyle open = new ArrowEndingStyle(40, 20, ArrowEndingStyle.Type.OPEN, ArrowEndingStyle.Alignment.LEFT);
        // Open ends with left alignment on both sides of a double arrow; the reaction is expected
        // to report arrow type 3 for this shape.
        Arrow arrow = arrow(Arrow.ArrowType.DOUBLE, open, open);
        document.getDisplayProperties().getReactionDisplayProperties().setReactionArrow(reaction, arrow);
        // The arrow is both the reaction arrow and a graphical element, yet the result holds it
        // only once, so objects has size 1.
        document.addGraphicalElement(arrow);

        MDocument result = new NoamDocumentConverter().convert(document);

        RxnMolecule rxn = (RxnMolecule) result.getMainMoleculeGraph();
        assertAll(
            () -> assertEquals("r1", rxn.getId()),
            () -> assertEquals("reactant", rxn.getReactants()[0].getId()),
            () -> assertEquals("product", rxn.getProducts()[0].getId()),
            () -> assertTrue(NoStructure.getAllFromDocument(result).get(0).isAssociatedWith(rxn.getAgents()[0])),
            () -> assertEquals(3, rxn.getReactionArrowType()),
            () -> assertEquals(2, rxn.getItsArrow().getArrowLength(1)),
            () -> assertEquals(4, rxn.getItsArrow().getPoint(1).getLocation().x),
            () -> assertEquals(1, result.getObjects().size()));
    }

    @Test
    void convertsMarkushStructure() {
        Molecule scaffold = molecule("root");
        Atom carbon = atom(scaffold, ElementEnum.C, 0, 0);
        Atom rAtom = atom(scaffold, ElementEnum.R_ATOM, 1, 0);
        // The label R1 ties this atom to R definition R1, giving it R-group number 1 in the root.
        rAtom.overrideLabel("R1");
        bond(scaffold, carbon, rAtom, BondType.SINGLE);
        MarkushStructure markush = FACTORY.createEmptyMarkushStructure("mk");
        markush.setScaffold(scaffold);
        RDefinition r1 = new RDefinition("R1");
        r1.addAlternative(methyl("alt1"));
        r1.addAlternative(methyl("alt2"));
        markush.addRDefinition(r1);
        // R2 has no alternatives, so only R1 is counted and the R-group count stays 1.
        markush.addRDefinition(new RDefinition("R2"));
        markush.addRLogic(new RLogic.Builder(r1).withRestH(true).build());
        document.addMarkushStructure(markush);

        RgMolecule result = (RgMolecule) new NoamDocumentConverter().convert(document).getMainMoleculeGraph();

        assertAll(
            () -> assertEquals("root", result.getRoot().getId()),
            () -> assertEquals(1, result.getRgroupCount()),
            () -> assertEquals(2, result.getRgroupMemberCount(0)),
            () -> assertTrue(result.isRestH(0)),
            () -> assertEquals(1, atom(rAtom, result.getRoot()).getRgroup()));
    }

    @Test
    void convertsArrowTextBoxAndCalculationBox() {
        ArrowEndingStyle block = new ArrowEndingStyle(40, 20, ArrowEndingStyle.Type.BLOCK, ArrowEndingStyle.Alignment.BOTH);
        // Block head and no tail style; the red line colour of 255, 0, 0 must arrive as
        // java.awt.Color.RED.
        Arrow arrow = arrow(Arrow.ArrowType.SINGLE, block, null);
        arrow.setLineColor(new com.beldetia.noam.model.graphical.Color(255, 0, 0));
        document.addGraphicalElement(arrow);
        // Two paragraphs are expected to be joined with a newline, giving a, then b.
        TextBox textBox = new TextBox("t", List.of(new Paragraph(List.of(text("a", null))), new Paragraph(List.of(text("b", null)))));
        textBox.setHorizontalAlignment(TextBox.HorizontalAlignment.RIGHT);
        textBox.setBoundingRectangle(new Rectangle("tb", new Point(1, 2, 0), new Point(3, 4, 0)));
        document.addGraphicalElement(textBox);
        // The placeholder ${mass} is filled from the calculation result named mass, giving M = 12.
        CalculationBox calculationBox = new CalculationBox(new Rectangle("cb", new Point(0, 0, 0), new Point(1, 1, 0)),
            List.of(new Paragraph(List.of(text("M = ${mass}", null)))));
        calculationBox.addCalculation(new Calculation(List.of(new Calculation.Result("mass", "12"))));
        document.addCalculationBox(calculationBox);
        // A bracket of no group is an object of its own.
        document.addGraphicalElement(DefaultGraphicalElementFactory.INSTANCE.createBracket("br", new Point(0, 0, 0), new Point(0, 1, 0), Bracket.Kind.SQUARE));

        List<MObject> objects = new NoamDocumentConverter().convert(document).getObjects();

        // The graphical elements come first in the order they were added (arrow, text box,
        // bracket), and the calculation box comes last at index 3.
        MPolyline cclArrow = (MPolyline) objects.get(0);
        MTextBox cclTextBox = (MTextBox) objects.get(1);
        assertAll(
            () -> assertEquals(4, objects.size()),
            () -> assertTrue(cclArrow.isArrow()),
            () -> assertTrue(objects.get(2) instanceof MBracket),
            () -> assertEquals(4, cclArrow.getPoint(1).getLocation().x),
            () -> assertEquals(1, cclArrow.getArrowWidth(1)),
            () -> assertEquals(java.awt.Color.RED, cclArrow.getLineColor()),
            () -> assertEquals("a\nb", cclTextBox.getText()),
            () -> assertEquals(2, cclTextBox.getHorizontalAlignment()),
            () -> assertEquals(3, cclTextBox.getBottomRight().getLocation().x),
            () -> assertEquals("M = 12", ((MTextBox) objects.get(3)).getText()));
    }

    @Test
    void writesBondFlagsWithinTheirFieldsAndStyleFromDisplayProperties() {
        Molecule molecule = molecule("m");
        // The argument ids is read before atom pre-increments it, so in a fresh instance the six
        // atoms sit at x 0 to 5 with ids a1 to a6.
        Atom[] atoms = Stream.generate(() -> atom(molecule, ElementEnum.C, ids, 0)).limit(6).toArray(Atom[]::new);
        Bond wedge = bond(molecule, atoms[0], atoms[1], BondType.UP);
        wedge.getQueries().setStereoCare(true);
        Bond unspecified = bond(molecule, atoms[1], atoms[2], BondType.CIS_TRANS_OR_UNSPECIFIED);
        Bond coordinate = bond(molecule, atoms[2], atoms[3], BondType.COORDINATE);
        Bond bold = bond(molecule, atoms[3], atoms[4], BondType.SINGLE);
        Bond hashed = bond(molecule, atoms[4], atoms[5], BondType.SINGLE);
        // Bold and hashed come only from display properties; each converted bond must carry its
        // own style and not the other.
        document.getDisplayProperties().getBondDisplayProperties().setBondStyle(bold, BondStyle.BOLD);
        document.getDisplayProperties().getBondDisplayProperties().setBondStyle(hashed, BondStyle.HASHED);

        Function<Bond, MolBond> converted = convertedBonds(molecule);

        assertAll(
            () -> assertEquals(0x210, converted.apply(wedge).getFlags()),
            () -> assertEquals(2, converted.apply(unspecified).getType()),
            () -> assertEquals(256, converted.apply(unspecified).getFlags() & 0x1c0),
            () -> assertTrue(converted.apply(coordinate).isCoordinate()),
            () -> assertTrue(converted.apply(bold).isBold() && !converted.apply(bold).isHashed()),
            () -> assertTrue(converted.apply(hashed).isHashed() && !converted.apply(hashed).isBold()));
    }

    @Test
    void writesStereoOfMoleculesWithoutCoordinates() {
        // Every atom sits at the origin, so the coordinate lookup in atom(Atom, Molecule) cannot
        // tell them apart. Bonds are found by index instead, and the parity is read through the
        // bond's first atom.
        Molecule molecule = molecule("m");
        Atom center = atom(molecule, ElementEnum.C, 0, 0);
        Atom other = atom(molecule, ElementEnum.C, 0, 0);
        Atom third = atom(molecule, ElementEnum.C, 0, 0);
        Bond cis = bond(molecule, center, other, BondType.DOUBLE);
        Bond either = bond(molecule, other, third, BondType.CIS_OR_TRANS);
        document.getStereoChemistry().setParity(center, StereoCenterParity.ODD);
        document.getStereoChemistry().setBondStereo(cis, StereoCenterBondType.CIS);
        document.getStereoChemistry().setBondStereo(either, StereoCenterBondType.UNKNOWN);

        Function<Bond, MolBond> converted = convertedBonds(molecule);

        assertAll(
            () -> assertEquals(1, converted.apply(cis).getAtom1().getParity()),
            () -> assertEquals(128, converted.apply(cis).getFlags() & 0x1c0),
            () -> assertEquals(192, converted.apply(either).getFlags() & 0x1c0));
    }

    @Test
    void convertsDataOnAGroupOfOneOfSeveralMolecules() {
        Molecule first = molecule("m1");
        Atom carbon = atom(first, ElementEnum.C, 0, 0);
        GeneralGroup group = new GeneralGroup("g", first, GeneralGroup.Kind.MER);
        group.addAtom(carbon);
        first.addGroup(group);
        Molecule second = molecule("m2");
        atom(second, ElementEnum.N, 3, 0);
        // The data is attached to a group of the first molecule, while a second molecule also
        // belongs to the document.
        document.addAttachedData(DefaultAttachedDataFactory.INSTANCE.create("note", "x", List.of(group)));

        beldetia.struc.Molecule result = (beldetia.struc.Molecule) new NoamDocumentConverter().convert(document).getMainMoleculeGraph();

        DataSgroup data = (DataSgroup) only(result.getSgroupArray(), SgroupType.DATA);
        assertAll(
            () -> assertEquals(2, list(result.atoms()).size()),
            () -> assertSame(only(result.getSgroupArray(), SgroupType.MER), data.getChildSgroup(0)),
            () -> assertEquals(1, Arrays.stream(result.getSgroupArray()).filter(DataSgroup.class::isInstance).count()));
    }

    @Test
    void convertsRepeatingUnitsAfterLabelAndConvention() {
        Molecule molecule = molecule("m");
        // Label 3 with no convention must become a multiple Sgroup with multiplier 3 and one
        // parent atom, the one atom the helper put in the unit.
        RepeatingUnit multiple = repeatingUnit(molecule, "3", null);
        // The padded label must be trimmed to n, and the flipped flag carried over.
        RepeatingUnit sru = repeatingUnit(molecule, " n ", MdlConventionRU.SRU);
        sru.setFlipped(true);
        // A numeric label with the SRU convention still gives an SRU, not a multiple Sgroup.
        RepeatingUnit numberedSru = repeatingUnit(molecule, "2", MdlConventionRU.SRU);
        RepeatingUnit graft = repeatingUnit(molecule, "n", MdlConventionRU.GRAFT);
        // The mediator writes into an empty MDocument and is queried per group after converting
        // the molecule.
        Mediator mediator = new Mediator(document, new MDocument());

        mediator.get(molecule);

        MultipleSgroup cclMultiple = (MultipleSgroup) mediator.get(multiple).orElseThrow();
        RepeatingUnitSgroup cclSru = (RepeatingUnitSgroup) mediator.get(sru).orElseThrow();
        assertAll(
            () -> assertEquals(3, cclMultiple.getMultiplier()),
            () -> assertEquals(1, cclMultiple.getParentAtoms().length),
            () -> assertEquals("n", cclSru.getSubscript()),
            () -> assertTrue(cclSru.isFlipped()),
            () -> assertEquals(2, cclSru.getConnectivity()),
            () -> assertEquals(SgroupType.SRU, mediator.get(numberedSru).orElseThrow().getSgroupType()),
            () -> assertEquals(SgroupType.GRAFT, mediator.get(graft).orElseThrow().getSgroupType()));
    }

    @Test
    void rejectsEmptyGroup() {
        Molecule molecule = molecule("m");
        // A group with no atoms must make the whole conversion fail with IllegalStateException.
        molecule.addGroup(new GeneralGroup("g", molecule, GeneralGroup.Kind.GENERIC));

        assertThrows(IllegalStateException.class, () -> new NoamDocumentConverter().convert(document));
    }

    @Test
    void convertsElementsHomologyAndQueriesOfAtoms() {
        Molecule molecule = molecule("m");
        Atom deuterium = atom(molecule, ElementEnum.D, 0, 0);
        Atom homology = atom(molecule, ElementEnum.HOMOLOGY_GROUP, 1, 0);
        // A homology atom must come out with atomic number 136 and the alias Cycloalkyl.
        homology.setHomology(HomologyName.CYCLOALKYL);
        Atom saturated = atom(molecule, ElementEnum.C, 2, 0);
        // Unsaturated set to false must leave the atom with no query properties at all, while true
        // sets query property u to 1.
        saturated.getQueries().setUnsaturated(false);
        Atom unsaturated = atom(molecule, ElementEnum.C, 3, 0);
        unsaturated.getQueries().setUnsaturated(true);

        beldetia.struc.Molecule result = (beldetia.struc.Molecule) new NoamDocumentConverter().convert(document).getMainMoleculeGraph();

        assertAll(
            () -> assertEquals(1, atom(deuterium, result).getAtno()),
            () -> assertEquals("D", atom(deuterium, result).getSymbol()),
            () -> assertEquals(136, atom(homology, result).getAtno()),
            () -> assertEquals("Cycloalkyl", atom(homology, result).getAliasstr()),
            () -> assertFalse(atom(saturated, result).hasQProps()),
            () -> assertEquals(1, atom(unsaturated, result).getQPropAsInt("u")));
    }

    /**
     * Each row gives the display name, the arrow, and the expected flags of CCL arrow ends 0
     * (tail) and 1 (head). Every row shares the same ending sizes and the 4-unit horizontal shape
     * from the arrow helper.
     */
    static Stream<Arguments> arrowKinds() {
        ArrowEndingStyle block = new ArrowEndingStyle(40, 20, ArrowEndingStyle.Type.BLOCK, ArrowEndingStyle.Alignment.BOTH);
        ArrowEndingStyle openLeft = new ArrowEndingStyle(40, 20, ArrowEndingStyle.Type.OPEN, ArrowEndingStyle.Alignment.LEFT);
        ArrowEndingStyle open = new ArrowEndingStyle(40, 20, ArrowEndingStyle.Type.OPEN, ArrowEndingStyle.Alignment.BOTH);
        return Stream.of(
            Arguments.of("single", arrow(Arrow.ArrowType.SINGLE, block, null), 0, 0),
            Arguments.of("crossed", styled(arrow(Arrow.ArrowType.SINGLE, block, null), LineStyle.CROSSED), 0, 64),
            Arguments.of("dashed", styled(arrow(Arrow.ArrowType.SINGLE, block, null), LineStyle.DASHED), 0, 32),
            Arguments.of("curved", curved(arrow(Arrow.ArrowType.SINGLE, block, null)), 0, 128),
            Arguments.of("equilibrium", arrow(Arrow.ArrowType.DOUBLE, openLeft, openLeft), 1, 16),
            Arguments.of("retrosynthetic", arrow(Arrow.ArrowType.DOUBLE, open, null), 1, 8),
            Arguments.of("resonance", arrow(Arrow.ArrowType.SINGLE, block, block), 1, 0));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("arrowKinds")
    void convertsEachArrowKindIntoTheSameCclKind(String kind, Arrow arrow, int tailFlags, int headFlags) {
        document.addGraphicalElement(arrow);

        MPolyline result = (MPolyline) new NoamDocumentConverter().convert(document).getObjects().get(0);

        assertAll(
            () -> assertEquals(tailFlags, result.getArrowFlags(0)),
            () -> assertEquals(headFlags, result.getArrowFlags(1)),
            () -> assertEquals(2, result.getArrowLength(1)),
            () -> assertEquals(kind.equals("curved") ? 90 : 0, result.getArcAngle()));
    }

    @Test
    void convertsEachShapeIntoItsCclShape() {
        DefaultGraphicalElementFactory shapes = DefaultGraphicalElementFactory.INSTANCE;
        List<Point> points = List.of(new Point(0, 0, 0), new Point(2, 0, 0), new Point(2, 2, 0));
        Point topLeft = new Point(0, 2, 0);
        Point bottomRight = new Point(4, 0, 0);
        // Objects come out in insertion order: path, polygon, rectangle, rounded rectangle,
        // ellipse, arc. The first four are read as MPolyline, so the rectangles' CCL type must be
        // castable to it.
        Stream.of(shapes.createPath("p", points), shapes.createPolygon("pg", points), shapes.createRectangle("r", topLeft, bottomRight),
                shapes.createRoundedRectangle("rr", topLeft, bottomRight, 0.5), shapes.createEllipse("e", topLeft, bottomRight),
                shapes.createArc("arc", CircleParams.create(topLeft, bottomRight, 60)))
            .forEach(document::addGraphicalElement);

        List<MObject> objects = new NoamDocumentConverter().convert(document).getObjects();

        assertAll(
            () -> assertEquals(List.of(0, 1, 1, 1), objects.subList(0, 4).stream().map(o -> ((MPolyline) o).getFlags()).toList()),
            () -> assertEquals(3, ((MPolyline) objects.get(1)).getPointCount()),
            () -> assertEquals(4, ((MRectangle) objects.get(2)).getPoint(1).getLocation().x),
            () -> assertEquals(0.5, ((MRectangle) objects.get(3)).getCornerRadius()),
            () -> assertEquals(4, ((MEllipse) objects.get(4)).getBottomRight().getLocation().x),
            () -> assertEquals(60, ((MPolyline) objects.get(5)).getArcAngle()));
    }

    @Test
    void skipsArrowWithoutEndingSizes() {
        // With no ending style at either end, the arrow is expected to be dropped rather than
        // converted.
        document.addGraphicalElement(arrow(Arrow.ArrowType.SINGLE, null, null));

        assertTrue(new NoamDocumentConverter().convert(document).getObjects().isEmpty());
    }

    /**
     * Converts the whole document and maps each NOAM bond to the CCL bond at the same index. This
     * relies on the document holding only this molecule and on the bond order being kept.
     */
    private Function<Bond, MolBond> convertedBonds(Molecule molecule) {
        beldetia.struc.Molecule result = (beldetia.struc.Molecule) new NoamDocumentConverter().convert(document).getMainMoleculeGraph();
        List<MolBond> bonds = list(result.bonds());
        return bond -> bonds.get(molecule.getBonds().indexOf(bond));
    }

    private Molecule molecule(String id) {
        Molecule molecule = FACTORY.createEmptyMolecule(id);
        document.addMolecule(molecule);
        return molecule;
    }

    /**
     * Unlike molecule, this does not add the molecule to the document, so it appears only as an
     * R-group alternative.
     */
    private Molecule methyl(String id) {
        Molecule molecule = FACTORY.createEmptyMolecule(id);
        atom(molecule, ElementEnum.C, 0, 0);
        return molecule;
    }

    /**
     * Ids come from the shared counter, e.g. the first atom of a test is a1 when nothing else has
     * used the counter.
     */
    private Atom atom(Molecule molecule, ElementEnum element, double x, double y) {
        Atom atom = FACTORY.createAtom("a" + ++ids, element);
        atom.setLocation(new Point(x, y, 0));
        molecule.addAtom(atom);
        return atom;
    }

    private Bond bond(Molecule molecule, Atom start, Atom end, BondType type) {
        Bond bond = FACTORY.createBond("b" + ++ids, start, end, type);
        molecule.addBond(bond);
        return bond;
    }

    /**
     * The unit takes the next id and its atom is placed at that value, e.g. from ids 0 the unit is
     * ru1, its atom sits at x 1 and gets id a2, so units do not share positions.
     */
    private RepeatingUnit repeatingUnit(Molecule molecule, String label, MdlConventionRU convention) {
        RepeatingUnit unit = new RepeatingUnit("ru" + ++ids, molecule, label);
        unit.addAtom(atom(molecule, ElementEnum.C, ids, 0));
        unit.setMdlConvention(convention);
        molecule.addGroup(unit);
        return unit;
    }

    /**
     * Finds the CCL atom at the same x and y, skipping atoms with atomic number 137. The first
     * match wins, so this only works where the test gave the atom a unique position.
     */
    private static MolAtom atom(Atom noamAtom, beldetia.struc.Molecule cclMolecule) {
        return list(cclMolecule.atoms()).stream()
            .filter(cclAtom -> cclAtom.getX() == noamAtom.getLocation().orElseThrow().getX()
                && cclAtom.getY() == noamAtom.getLocation().orElseThrow().getY() && cclAtom.getAtno() != 137)
            .findFirst().orElseThrow();
    }

    /**
     * Returns the first CCL bond whose second atom is the given atom and fails if there is none.
     */
    private static MolBond bondTo(Atom noamAtom, beldetia.struc.Molecule cclMolecule) {
        MolAtom cclAtom = atom(noamAtom, cclMolecule);
        return list(cclMolecule.bonds()).stream().filter(bond -> bond.getAtom2() == cclAtom).findFirst().orElseThrow();
    }

    private static <T> List<T> list(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    /**
     * Asserts that exactly one Sgroup has the type, so a missing or duplicated Sgroup fails the
     * test here.
     */
    private static Sgroup only(Sgroup[] sgroups, SgroupType type) {
        List<Sgroup> found = Arrays.stream(sgroups).filter(sgroup -> sgroup.getSgroupType() == type).toList();
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * A font is created only when a script is given; plain text runs carry no font.
     */
    private static FormattedText text(String content, NoamFont.Superscript script) {
        FormattedText text = new FormattedText();
        text.setContent(content);
        if (script != null) {
            text.setFont(new NoamFont());
            text.getFont().setSuperScript(script);
        }
        return text;
    }

    /**
     * The head is always at (4, 0, 0) and the tail at the origin; either style may be null, which
     * skipsArrowWithoutEndingSizes uses.
     */
    private static Arrow arrow(Arrow.ArrowType type, ArrowEndingStyle headStyle, ArrowEndingStyle tailStyle) {
        ArrowEnding head = new ArrowEnding(new Point(4, 0, 0));
        ArrowEnding tail = new ArrowEnding(new Point(0, 0, 0));
        head.setStyle(headStyle);
        tail.setStyle(tailStyle);
        return DefaultGraphicalElementFactory.INSTANCE.createArrow("arrow", head, tail, type);
    }

    /**
     * Mutates and returns the same arrow so it can be set up inline in the argument rows.
     */
    private static Arrow styled(Arrow arrow, LineStyle lineStyle) {
        arrow.setLineStyle(lineStyle);
        return arrow;
    }

    private static Arrow curved(Arrow arrow) {
        // Adds a 90-degree arc from the tail to the head, the value
        // convertsEachArrowKindIntoTheSameCclKind expects back.
        arrow.setArcParams(CircleParams.create(arrow.getTail().getLocation(), arrow.getHead().getLocation(), 90));
        return arrow;
    }
}
