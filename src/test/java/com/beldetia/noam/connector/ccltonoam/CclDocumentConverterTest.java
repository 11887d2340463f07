/*
 * Exercises the conversion of a CCL MDocument into the noam ChemicalDocument model. It covers
 * molecules with their Sgroups and attached data, reactions and their arrows, R-group structures,
 * electrons and flows, free graphics, bond and atom properties, multicenter bonds and link nodes.
 * Small static helpers build the source structures and wrap them in a document. Each test converts
 * once with a new converter and reads the result by index, reference id or identity. Generated ids
 * such as a1, r1, sg2 and a_r1, and the order of groups and graphical elements, are asserted, so
 * changes to id generation or ordering in the converter surface here.
 */
package com.beldetia.noam.connector.ccltonoam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.NoStructure;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MEFlow;
import beldetia.struc.graphics.MElectron;
import beldetia.struc.graphics.MElectronContainer;
import beldetia.struc.graphics.MPolyline;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.connector.SketchArrowCCLFactory;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.MarkushRole;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.ModelElement;
import com.beldetia.noam.model.MoleculeNature;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.ReactionDirection;
import com.beldetia.noam.model.Referenceable;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.atomquery.AtomListType;
import com.beldetia.noam.model.atomquery.ReactionStereoType;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.attacheddata.DataQueryOperator;
import com.beldetia.noam.model.bondquery.BondQueries;
import com.beldetia.noam.model.display.CustomBondDisplayProperties;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.electron.ElectronFlow;
import com.beldetia.noam.model.electron.ElectronFlowType;
import com.beldetia.noam.model.electron.ElectronType;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEnding;
import com.beldetia.noam.model.graphical.ArrowEndingStyle;
import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.graphical.LonePair;
import com.beldetia.noam.model.graphical.Polygon;
import com.beldetia.noam.model.graphical.Radical;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.Copolymer;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.homology.HomologyName;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;
import com.beldetia.noam.model.stereo.StereoCenterParity;
import com.beldetia.noam.model.stereo.StereoCenterType;
import com.beldetia.noam.model.text.FormattedText;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

class CclDocumentConverterTest {

    /**
     * The atom is added to the molecule before it is returned. This keeps molecule.atoms() in
     * creation order, which the tests rely on when they pick atoms by index.
     */
    private static MolAtom atom(Molecule molecule, int atno, double x, double y) {
        MolAtom atom = new MolAtom(atno);
        atom.setXYZ(x, y, 0);
        molecule.add(atom);
        return atom;
    }

    private static MolBond bond(Molecule molecule, MolAtom first, MolAtom second) {
        MolBond bond = new MolBond(first, second);
        molecule.add(bond);
        return bond;
    }

    /**
     * The group is filled with its atoms before it is registered with the molecule.
     */
    private static Sgroup sgroup(Molecule molecule, SgroupType type, MolAtom... atoms) {
        Sgroup sgroup = SgroupFactory.createSgroup(molecule, type);
        for (MolAtom atom : atoms) {
            sgroup.add(atom);
        }
        molecule.addSgroup(sgroup, false);
        return sgroup;
    }

    /** Carbons along x, each bonded to the one before. */
    private static Molecule chain(int length) {
        // For length 3 this gives atoms at x = 0, 1, 2 and bonds 0-1 and 1-2. previous is null
        // only for the first atom, so length n yields n - 1 bonds, and length 0 yields an empty
        // molecule.
        Molecule molecule = new Molecule();
        MolAtom previous = null;
        for (int i = 0; i < length; i++) {
            MolAtom atom = atom(molecule, 6, i, 0);
            if (previous != null) {
                bond(molecule, previous, atom);
            }
            previous = atom;
        }
        return molecule;
    }

    private static List<MolAtom> atoms(Molecule molecule) {
        // The cast is unchecked; the atoms are read as a list so tests can index them.
        return (List<MolAtom>) molecule.atoms();
    }

    private static List<Atom> atoms(Structure structure) {
        return structure.getAtoms().toList();
    }

    private static ChemicalDocument convert(Molecule molecule) {
        // The molecule becomes the main structure of a new document, converted by a new converter.
        return new CclDocumentConverter().convert(new MDocument(molecule));
    }

    /**
     * Copies the extra properties into a plain map so they can be compared with Map.of.
     * Collectors.toMap throws on a duplicate key.
     */
    private static Map<String, Object> extraProperties(ChemicalDocument document, Referenceable element) {
        return document.getExtraProperties(element).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    @Test
    void convertsAnEmptyDocumentToAnEmptyDocument() {
        // A document with no main structure and no objects is expected to give four empty
        // collections.
        ChemicalDocument document = new CclDocumentConverter().convert(new MDocument());

        assertTrue(document.getMolecules().isEmpty() && document.getReactions().isEmpty()
                && document.getMarkushStructures().isEmpty() && document.getGraphicalElements().isEmpty());
    }

    @Test
    void convertsTheObjectsOfADocumentWithoutMainStructure() {
        MDocument source = new MDocument();
        MPolyline polygon = new MPolyline(new MPoint(0, 0), new MPoint(1, 0), new MPoint(0, 1));
        // The same flag setting is used in the electron test, and both tests expect this triangle
        // to come out as a Polygon graphic.
        polygon.setFlags(1);
        source.addObject(polygon);

        ChemicalDocument document = new CclDocumentConverter().convert(source);

        assertTrue(document.getMolecules().isEmpty());
        assertTrue(document.getGraphicalElements().get(0) instanceof Polygon);
    }

    @Test
    void convertsMoleculeWithSgroupsAndData() {
        // The chain's atoms are c0 to c3, with bonds c0-c1, c1-c2 and c2-c3. The repeating unit
        // covers c0 and c1, the superatom c2 and c3, and the data group c0.
        Molecule source = chain(4);
        source.setName("butane");
        // The integer 5 is expected back as the string "5" among the molecule's extra properties.
        source.setProperty("origin", 5);
        List<MolAtom> c = atoms(source);
        RepeatingUnitSgroup sru = (RepeatingUnitSgroup) sgroup(source, SgroupType.SRU, c.get(0), c.get(1));
        sru.setSubscript("n");
        sru.setConnectivity(1);
        sru.setFlipped(true);
        sru.addBracket(new MBracket(new MPoint(0, 1), new MPoint(0, -1)));
        SuperatomSgroup ethyl = (SuperatomSgroup) sgroup(source, SgroupType.SUPERATOM, c.get(2), c.get(3));
        ethyl.setSubscript("Et");
        // The attachment point is on c2 with order 1. Its crossing bond is bonds().get(1), the
        // c1-c2 bond, which is later read through getAttachmentPoints().get(1).
        ethyl.addAttachmentPoint(c.get(2), 1, ((List<MolBond>) source.bonds()).get(1));
        ethyl.contract(0);
        // The formatted label and AtomNumbering become display properties of the abbreviation.
        // Only "note" is expected among its extra properties.
        ethyl.getSuperAtom().putProperty(MarvinProperty.FORMATTED_LABEL.key(), "C_2H_5");
        ethyl.getSuperAtom().putProperty("AtomNumbering", "9");
        ethyl.getSuperAtom().putProperty("note", "kept");
        DataSgroup data = (DataSgroup) sgroup(source, SgroupType.DATA, c.get(0));
        data.setFieldName("mass");
        data.setData("12");
        data.setUnits("g");
        // The "<=" operator is expected back as LESS_THAN_OR_EQUAL_TO.
        data.setQueryOp("<=");
        data.setAbsolutePlacement(true);
        // The absolute placement (4, 5) is expected back as the data position Point(4, 5, 0).
        data.setAbsoluteXY(4, 5);

        ChemicalDocument document = convert(source);

        com.beldetia.noam.model.Molecule molecule = document.getMolecules().get(0);
        List<Atom> atoms = atoms(molecule);
        // Atoms get reference ids a1 to a4 in source order.
        assertEquals(List.of("a1", "a2", "a3", "a4"), atoms.stream().map(Atom::getReferenceId).toList());
        assertEquals("butane", molecule.getName().orElseThrow());
        assertEquals(Map.of("origin", "5"), extraProperties(document, molecule));
        Bond first = molecule.getBonds().get(0);
        assertEquals(List.of(atoms.get(0), atoms.get(1)), List.of(first.getStart(), first.getEnd()));

        RepeatingUnit unit = (RepeatingUnit) molecule.getGroups().get(0);
        assertEquals("n", unit.getRepetitionLabel());
        assertEquals(atoms.subList(0, 2), atoms(unit));
        assertEquals(List.of(first), unit.getBonds());
        // The connectivity value 1 and the flip are expected back as HEAD_TO_HEAD and isFlipped().
        assertEquals(RepetitionPattern.HEAD_TO_HEAD, unit.getRepetitionPattern().orElseThrow());
        assertTrue(unit.isFlipped());
        assertEquals(MdlConventionRU.SRU, unit.getMdlConvention().orElseThrow());
        // The bracket's second point (0, -1) becomes its end, with z set to 0.
        assertEquals(new Point(0, -1, 0),
                document.getDisplayProperties().getGroupDisplayProperties().getBrackets(unit).get(0).getEnd());

        Abbreviation abbreviation = (Abbreviation) molecule.getGroups().get(1);
        CustomDisplayProperties display = document.getCustomDisplayProperties();
        assertEquals("Et", abbreviation.getName());
        assertSame(atoms.get(2), abbreviation.getAttachmentPoints().get(1).getAtom());
        assertSame(molecule.getBonds().get(1), abbreviation.getAttachmentPoints().get(1).getCrossingBond().orElseThrow());
        assertTrue(display.isContracted(abbreviation));
        // The label C_2H_5 is expected to split into four text runs: C, 2, H and 5.
        assertEquals(List.of("C", "2", "H", "5"),
                display.getFormattedLabel(abbreviation).stream().map(FormattedText::getContent).toList());
        assertEquals("9", display.getCustomAtomNumber(abbreviation).orElseThrow().getValue());
        assertEquals(Map.of("note", "kept"), extraProperties(document, abbreviation));

        AttachedData attachedData = document.getAttachedData().get(0);
        assertEquals(List.of(atoms.get(0)), attachedData.getTarget());
        // Joins name, value and unit into one string so a single assertion checks all three.
        assertEquals("mass=12 g", attachedData.getName() + "=" + attachedData.getValue() + " " + attachedData.getUnit().orElseThrow());
        assertEquals(DataQueryOperator.LESS_THAN_OR_EQUAL_TO, attachedData.getQueryOperator().orElseThrow());
        assertEquals(new Point(4, 5, 0), display.getDisplayProperties(attachedData).orElseThrow()
                .getAttachedDataPosition(attachedData).orElseThrow().position());
    }

    @Test
    void convertsReactionWithArrowAndNoStructureParticipant() {
        RxnMolecule reaction = new RxnMolecule();
        Molecule agent = chain(1);
        // chain(2), chain(3) and the one-atom agent are added with roles 0, 1 and 2. The
        // assertions find them as the reactant, the product and the agent.
        reaction.addComponent(chain(2), 0);
        reaction.addComponent(chain(3), 1);
        reaction.addComponent(agent, 2);
        MRArrow arrow = new MRArrow(new MPoint(0, 0), new MPoint(4, 0));
        // Type 3 is expected to give an EQUILIBRIUM reaction drawn with a DOUBLE arrow.
        arrow.setType(3);
        // A length of 0.5 is set at index 1, the head end; it is expected back as a head length of
        // 10.
        arrow.setArrowLength(1, 0.5);
        reaction.setReactionArrow(arrow);
        MDocument source = new MDocument(reaction);
        // Marks the agent as a no-structure entry, which is expected back with reference id "ns"
        // and NO_STRUCTURE nature.
        NoStructure.createInDocumentFrom(agent, source);

        ChemicalDocument document = new CclDocumentConverter().convert(source);

        Reaction converted = document.getReactions().get(0);
        assertEquals("r1", converted.getReferenceId());
        assertEquals(ReactionDirection.EQUILIBRIUM, converted.getDirection());
        assertEquals(2, atoms(converted.getReactants().get(0)).size());
        assertEquals(3, atoms(converted.getProducts().get(0)).size());
        assertEquals("ns", converted.getAgents().get(0).getReferenceId());
        assertEquals(MoleculeNature.NO_STRUCTURE, converted.getAgents().get(0).getNature());
        Arrow reactionArrow = document.getDisplayProperties().getReactionDisplayProperties().getReactionArrow(converted).orElseThrow();
        // The arrow's id is derived from the reaction id r1.
        assertEquals("a_r1", reactionArrow.getReferenceId());
        assertEquals(Arrow.ArrowType.DOUBLE, reactionArrow.getArrowType());
        assertEquals(new Point(4, 0, 0), reactionArrow.getHead().getLocation());
        ArrowEndingStyle headStyle = reactionArrow.getHead().getStyle().orElseThrow();
        assertEquals(ArrowEndingStyle.Alignment.LEFT, headStyle.getAlignment());
        assertEquals(10, headStyle.getLength(), 1e-9);
    }

    /** A root with an R1 atom; R1 has two members and R2 one. */
    private static RgMolecule markush() {
        // The root holds one carbon and an atom created with number 134 and R-group 1, bonded to
        // it. That second atom is read back as R_ATOM with symbol R1.
        Molecule root = chain(1);
        MolAtom rAtom = atom(root, 134, 1, 0);
        rAtom.setRgroup(1);
        bond(root, atoms(root).get(0), rAtom);
        RgMolecule markush = new RgMolecule();
        markush.setRoot(root);
        // R1 gets two alternatives, of one and two carbons; R2 gets one, of three carbons.
        markush.addRgroup(1, chain(1));
        markush.addRgroup(1, chain(2));
        markush.addRgroup(2, chain(3));
        return markush;
    }

    @Test
    void convertsMarkushStructure() {
        RgMolecule markush = markush();
        // The logic word for the first R-group combines 2 << 16 (131072) with 0x8000. R2 is
        // expected as the then-group of R1's logic.
        markush.setRlogic(0, 2 << 16 | 0x8000);

        MarkushStructure structure = new CclDocumentConverter().convert(new MDocument(markush)).getMarkushStructures().get(0);

        com.beldetia.noam.model.Molecule scaffold = (com.beldetia.noam.model.Molecule) structure.getScaffold();
        assertEquals(MarkushRole.RGROUP_ROOT, scaffold.getMarkushRole().orElseThrow());
        // Index 1 is the R atom, since it was added after the chain's only carbon.
        Atom rAtom = atoms(scaffold).get(1);
        assertEquals(ElementEnum.R_ATOM, rAtom.getElement());
        assertEquals("R1", rAtom.getSymbol());
        RDefinition r1 = structure.getRDefinition("R1");
        assertEquals(2, r1.getAlternatives().size());
        assertEquals(MarkushRole.RDEFINITION_COMPONENT, r1.getAlternatives().get(1).getMarkushRole().orElseThrow());
        RLogic logic = structure.getRLogics().iterator().next();
        assertSame(r1, logic.getTargetRDefinition());
        assertSame(structure.getRDefinition("R2"), logic.getThenRDefinition().orElseThrow());
    }

    @Test
    void rGroupStructureWithoutRGroupsGivesItsRoot() {
        // With a root but no R-groups, no Markush structure is expected; the root comes out as a
        // plain two-atom molecule.
        RgMolecule withoutRGroups = new RgMolecule();
        withoutRGroups.setRoot(chain(2));

        ChemicalDocument document = new CclDocumentConverter().convert(new MDocument(withoutRGroups));

        assertTrue(document.getMarkushStructures().isEmpty());
        assertEquals(2, atoms(document.getMolecules().get(0)).size());
    }

    /**
     * The columns are the logic word, restH, the range and the expected logic. The expected logic
     * is written as the then-group (or "-"), restH and the quoted occurrence count. A blank
     * expected column reads as null, meaning no RLogic at all. Word 0 with no restH and an empty
     * range gives none. Each other row sets exactly one of the three and gets a logic; 131072 is 2
     * << 16 and yields R2.
     */
    @ParameterizedTest
    @CsvSource({
        "0, false, '', ",
        "131072, false, '', R2 false ''",
        "0, true, '', - true ''",
        "0, false, '>0', - false '>0'"
    })
    void rLogicIsAddedForThenGroupRestHOrRange(int word, boolean restH, String range, String expected) {
        RgMolecule markush = markush();
        markush.setRlogic(0, word);
        if (restH) {
            // restH is set only for the row that asks for it, so the other rows isolate the word
            // and the range.
            markush.setRestH(0);
        }
        // The range is set on every row, including the empty string.
        markush.setRlogicRange(0, range);

        MarkushStructure structure = new CclDocumentConverter().convert(new MDocument(markush)).getMarkushStructures().get(0);

        // Only the first logic is rendered; an empty stream gives Optional.empty().
        Optional<String> logic = structure.getRLogics().stream().map(l -> l.getThenRDefinition().map(RDefinition::getName).orElse("-")
                + " " + l.isRestH() + " '" + l.getOccurrenceCount() + "'").findFirst();
        // Optional.ofNullable turns the null expected value into an empty Optional for the
        // no-logic row.
        assertEquals(Optional.ofNullable(expected), logic);
    }

    @Test
    void convertsElectronsFlowPolygonAndArrowAfterTheStructure() {
        Molecule molecule = chain(2);
        List<MolAtom> c = atoms(molecule);
        // flowSource holds two electrons on c0, the radical one electron on c1, and lonePair two
        // electrons on c1. Only flowSource, the flow's source, is expected as a document Electron.
        // The other two come out as Radical and LonePair graphics.
        MElectronContainer flowSource = new MElectronContainer(
                new MElectron(new DPoint3(0, 0.5, 0), c.get(0)), new MElectron(new DPoint3(0, 0.7, 0), c.get(0)));
        MElectronContainer radical = new MElectronContainer(new MElectron(new DPoint3(1, 0.5, 0), c.get(1)));
        MElectronContainer lonePair = new MElectronContainer(
                new MElectron(new DPoint3(1, -0.5, 0), c.get(1)), new MElectron(new DPoint3(1, -0.7, 0), c.get(1)));
        // The flow runs from the container to the first bond; the value 2 is expected back as a
        // DOUBLE flow.
        MEFlow flow = new MEFlow(flowSource, molecule.bonds().iterator().next(), 2);
        flow.setArcAngle(90);
        MPolyline polygon = new MPolyline(new MPoint(0, 0), new MPoint(1, 0), new MPoint(0, 1));
        polygon.setFlags(1);
        polygon.setLineColor(java.awt.Color.RED);
        // The source thickness of 0.1 is expected back as a line thickness of 2.
        polygon.setThickness(0.1);
        MDocument source = new MDocument(molecule);
        // Objects are added as flow, container, radical, lone pair, polygon and crossed arrow.
        // Flow and source container go into their own lists, so the graphics hold the last four in
        // this order, four elements in all.
        List.of(flow, flowSource, radical, lonePair, polygon, SketchArrowCCLFactory.INSTANCE
                .createCrossed(new MPoint(3, 0), new MPoint(2, 0), 0.5, 0.25)).forEach(source::addObject);

        ChemicalDocument document = new CclDocumentConverter().convert(source);

        List<Atom> atoms = atoms(document.getMolecules().get(0));
        Electron electron = document.getElectrons().get(0);
        assertEquals(1, document.getElectrons().size());
        assertEquals(ElectronType.LONE_PAIR, electron.getType());
        assertSame(atoms.get(0), electron.getAtom());
        ElectronFlow convertedFlow = document.getElectronFlows().get(0);
        assertSame(electron, convertedFlow.getSource());
        assertSame(document.getMolecules().get(0).getBonds().get(0), convertedFlow.getTarget());
        assertEquals(ElectronFlowType.DOUBLE, convertedFlow.getType());
        assertEquals(90, convertedFlow.getCustomArrow().orElseThrow().getArcAngle());
        List<GraphicalElement> graphics = document.getGraphicalElements();
        assertSame(atoms.get(1), ((Radical) graphics.get(0)).getAtom());
        assertSame(atoms.get(1), ((LonePair) graphics.get(1)).getAtom());
        Polygon shape = (Polygon) graphics.get(2);
        assertEquals(new Point(0, 1, 0), shape.getPoints().get(2));
        assertEquals(new Color(255, 0, 0), shape.getLineColor().orElseThrow());
        assertEquals(2, shape.getLineThickness().orElseThrow(), 1e-9);
        Arrow arrow = (Arrow) graphics.get(3);
        assertEquals(LineStyle.CROSSED, arrow.getLineStyle().orElseThrow());
        assertEquals(new Point(3, 0, 0), arrow.getHead().getLocation());
        assertEquals(4, graphics.size());
    }

    /**
     * Renders an ending as TYPE-ALIGNMENT, or "none" when no style is set.
     */
    private static String describe(ArrowEnding ending) {
        return ending.getStyle().map(s -> s.getType() + "-" + s.getAlignment()).orElse("none");
    }

    /**
     * Each expected string gives the arrow type, the line style (or none), the head, the tail, and
     * whether arc parameters exist. Only the curved kind has an arc. Equilibrium and resonance are
     * the only kinds with a styled tail. Equilibrium and retrosynthetic are the only DOUBLE
     * arrows.
     */
    @ParameterizedTest
    @CsvSource({
        "Single, SINGLE none BLOCK-BOTH none false",
        "Crossed, SINGLE CROSSED BLOCK-BOTH none false",
        "Curved, SINGLE none BLOCK-BOTH none true",
        "Dashed, SINGLE DASHED BLOCK-BOTH none false",
        "Equilibrium, DOUBLE none OPEN-LEFT OPEN-LEFT false",
        "Retrosynthetic, DOUBLE none OPEN-BOTH none false",
        "Resonance, SINGLE none BLOCK-BOTH BLOCK-BOTH false"
    })
    void arrowKindIsReadFromTheEndFlags(String kind, String expected) {
        SketchArrowCCLFactory factory = SketchArrowCCLFactory.INSTANCE;
        MPoint head = new MPoint(2, 0);
        MPoint tail = new MPoint(0, 0);
        MPolyline cclArrow = switch (kind) {
            case "Crossed" -> factory.createCrossed(head, tail, 1, 1);
            case "Curved" -> factory.createCurved(head, tail, 1, 1, 60);
            case "Dashed" -> factory.createDashed(head, tail, 1, 1);
            case "Equilibrium" -> factory.createEquilibrium(head, tail, 1, 1);
            case "Retrosynthetic" -> factory.createRetrosynthetic(head, tail, 1, 1);
            case "Resonance" -> factory.createResonance(head, tail, 1, 1);
            // The default branch covers the "Single" row.
            default -> factory.createSingle(head, tail, 1, 1);
        };
        // The arrow is the document's only extra object, so it is the first graphical element
        // after conversion.
        MDocument source = new MDocument(chain(1));
        source.addObject(cclArrow);

        Arrow arrow = (Arrow) new CclDocumentConverter().convert(source).getGraphicalElements().get(0);

        assertEquals(expected, arrow.getArrowType() + " " + arrow.getLineStyle().map(Enum::name).orElse("none") + " "
                + describe(arrow.getHead()) + " " + describe(arrow.getTail()) + " " + arrow.getArcParams().isPresent());
    }

    /**
     * The columns are bond type, bond flags, expected BondType, expected style, stereo care,
     * topology and reacting center. Blank columns read as null and expect empty Optionals. For
     * type 1, only the flags change, yet both the expected bond type and the style differ row by
     * row. Type 9 with no flags gives COORDINATE.
     */
    @ParameterizedTest
    @CsvSource({
        "1, 16, UP, UP, false, , ",
        "1, 48, UP_OR_DOWN, UP_OR_DOWN, false, , ",
        "1, 1073741856, DOWN, BOLD, false, , ",
        "1, -2147483632, UP, HASHED, false, , ",
        "2, 192, CIS_OR_TRANS, , false, , ",
        "2, 256, CIS_TRANS_OR_UNSPECIFIED, , false, , ",
        "4, 13824, AROMATIC, , true, IN_RING, CHANGE",
        "5, 26624, SINGLE_OR_DOUBLE, , false, IN_CHAIN, NO_CHANGE",
        "9, 0, COORDINATE, , false, , "
    })
    void bondTypeStyleAndQueriesFollowTheFlags(int type, int flags, String bondType, String style, boolean stereoCare,
                                               String topology, String reactingCenter) {
        Molecule molecule = chain(2);
        MolBond source = molecule.bonds().iterator().next();
        source.setType(type);
        source.setFlags(flags);

        ChemicalDocument document = convert(molecule);

        Bond bond = document.getMolecules().get(0).getBonds().get(0);
        BondQueries queries = bond.getQueries();
        assertEquals(BondType.valueOf(bondType), bond.getType());
        // The style is read from the document's bond display properties, not from the bond.
        assertEquals(Optional.ofNullable(style), document.getDisplayProperties().getBondDisplayProperties().getBondStyle(bond).map(Enum::name));
        assertEquals(stereoCare, queries.getStereoCare());
        assertEquals(Optional.ofNullable(topology), queries.getTopology().map(Enum::name));
        assertEquals(Optional.ofNullable(reactingCenter), queries.getReactingCenterType().map(Enum::name));
    }

    /**
     * The simple class name, plus the kind for GeneralGroup and Copolymer, so one CSV column can
     * name both.
     */
    private static String describe(Group group) {
        String name = group.getClass().getSimpleName();
        if (group instanceof GeneralGroup general) {
            return name + " " + general.getKind();
        }
        return group instanceof Copolymer copolymer ? name + " " + copolymer.getKind() : name;
    }

    /**
     * Several source types share a group class: SRU, CROSSLINK, GRAFT and MODIFICATION give
     * RepeatingUnit, while MIXTURE and FORMULATION give Mixture.
     */
    @ParameterizedTest
    @CsvSource({
        "MULTIPLE, MultipleGroup", "SRU, RepeatingUnit", "CROSSLINK, RepeatingUnit", "GRAFT, RepeatingUnit",
        "MODIFICATION, RepeatingUnit", "SUPERATOM, Abbreviation", "AMINOACID, AminoAcid",
        "GENERIC, GeneralGroup GENERIC", "MER, GeneralGroup MER", "MONOMER, GeneralGroup MONOMER", "ANY, GeneralGroup ANY",
        "COPOLYMER, Copolymer UNSPECIFIED", "COPOLYMER_ALT, Copolymer ALTERNATING", "COPOLYMER_BLK, Copolymer BLOCK",
        "COPOLYMER_RAN, Copolymer RANDOM", "COMPONENT, Component", "MIXTURE, Mixture", "FORMULATION, Mixture"
    })
    void sgroupTypeChoosesTheGroupKind(SgroupType type, String expected) {
        Molecule molecule = chain(2);
        Sgroup sgroup = sgroup(molecule, type, atoms(molecule).toArray(new MolAtom[0]));
        // A multiple group also gets parent atoms, here every atom. With no bond leaving the
        // group, it is expected as MultipleGroup rather than as the repeating unit of the next
        // test.
        if (sgroup instanceof MultipleSgroup multiple) {
            atoms(molecule).forEach(multiple::addParentAtom);
        }

        com.beldetia.noam.model.Molecule converted = convert(molecule).getMolecules().get(0);

        Group group = converted.getGroups().get(0);
        assertEquals(expected, describe(group));
        // Every group spans all atoms of the converted two-atom molecule.
        assertEquals(atoms(converted), atoms(group));
    }

    @Test
    void generatedGroupIdsSkipTheIdsOfTheSource() {
        Molecule molecule = chain(2);
        sgroup(molecule, SgroupType.GENERIC, atoms(molecule).get(0));
        // The first group has no id and the second is given "sg1". The generated id for the first
        // skips "sg1" and becomes "sg2", and source order is kept.
        sgroup(molecule, SgroupType.GENERIC, atoms(molecule).get(1)).setId("sg1");

        List<Group> groups = convert(molecule).getMolecules().get(0).getGroups();

        assertEquals(List.of("sg2", "sg1"), groups.stream().map(Group::getReferenceId).toList());
    }

    @Test
    void multipleGroupWithCrossingBondsBecomesARepeatingUnitOfOneUnit() {
        Molecule molecule = chain(4);
        List<MolAtom> c = atoms(molecule);
        // The group holds c1 and c2, with c1 as its only parent. The chain bonds c0-c1 and c2-c3
        // therefore cross the group's boundary.
        MultipleSgroup multiple = (MultipleSgroup) sgroup(molecule, SgroupType.MULTIPLE, c.get(1), c.get(2));
        multiple.addParentAtom(c.get(1));
        multiple.setMultiplier(2);

        com.beldetia.noam.model.Molecule converted = convert(molecule).getMolecules().get(0);

        RepeatingUnit unit = (RepeatingUnit) converted.getGroups().get(0);
        // The multiplier 2 becomes the label, and no MDL convention is set.
        assertEquals("2", unit.getRepetitionLabel());
        assertTrue(unit.getMdlConvention().isEmpty());
        assertEquals(RepetitionPattern.HEAD_TO_TAIL, unit.getRepetitionPattern().orElseThrow());
        // Only the parent atom c1 stays in the unit, and the c0-c1 bond, index 0, is its head.
        assertEquals(List.of(atoms(converted).get(1)), atoms(unit));
        assertEquals(List.of(converted.getBonds().get(0)), unit.getHead());
    }

    @Test
    void dataSgroupTargetsFollowItsAtomsContextAndChild() {
        Molecule molecule = chain(3);
        List<MolAtom> c = atoms(molecule);
        // The superatom on c2 and the generic group on c0 become groups 0 and 1. The data groups
        // are expected only as attached data.
        SuperatomSgroup methyl = (SuperatomSgroup) sgroup(molecule, SgroupType.SUPERATOM, c.get(2));
        Sgroup generic = sgroup(molecule, SgroupType.GENERIC, c.get(0));
        ((DataSgroup) sgroup(molecule, SgroupType.DATA, methyl.getSuperAtom())).setFieldName("superatom");
        DataSgroup onBond = (DataSgroup) sgroup(molecule, SgroupType.DATA, c.get(0), c.get(1));
        onBond.setFieldName("bond");
        // The context "Single Bond" turns this data group's two atoms into a target of the bond
        // between them.
        onBond.setContext("Single Bond");
        DataSgroup onChild = (DataSgroup) sgroup(molecule, SgroupType.DATA, c.get(1));
        onChild.setFieldName("child");
        // A data group with a child Sgroup is expected to target that child's group rather than
        // its own atom.
        onChild.addChildSgroup(generic);
        ((DataSgroup) sgroup(molecule, SgroupType.DATA, c.get(0), c.get(1))).setFieldName("atoms");

        ChemicalDocument document = convert(molecule);

        com.beldetia.noam.model.Molecule converted = document.getMolecules().get(0);
        Map<String, List<ModelElement>> targets = document.getAttachedData().stream()
                .collect(Collectors.toMap(AttachedData::getName, AttachedData::getTarget));
        assertEquals(List.of(converted.getGroups().get(0)), targets.get("superatom"));
        assertEquals(List.of(converted.getBonds().get(0)), targets.get("bond"));
        assertEquals(List.of(converted.getGroups().get(1)), targets.get("child"));
        assertEquals(atoms(converted).subList(0, 2), targets.get("atoms"));
    }

    @Test
    void multicenterBondsBecomePositionVariationAndComplexCoordinateBonds() {
        Molecule molecule = chain(3);
        List<MolAtom> c = atoms(molecule);
        MolAtom oxygen = atom(molecule, 8, 5, 5);
        MolAtom iron = atom(molecule, 26, -3, 0);
        // The ring group spans c0 to c2 and the pair group spans c0 and c1. Their central atoms
        // are added and bonded: the ring's to the oxygen with a plain bond, and the pair's from
        // the iron with type 9. Central atoms are not expected in the output: chain, oxygen and
        // iron give five atoms.
        MulticenterSgroup ring = (MulticenterSgroup) sgroup(molecule, SgroupType.MULTICENTER, c.get(0), c.get(1), c.get(2));
        MulticenterSgroup pair = (MulticenterSgroup) sgroup(molecule, SgroupType.MULTICENTER, c.get(0), c.get(1));
        ring.getCentralAtom().setXYZ(1, 1, 0);
        molecule.add(ring.getCentralAtom());
        molecule.add(pair.getCentralAtom());
        bond(molecule, ring.getCentralAtom(), oxygen).putProperty("kind", "pv");
        bond(molecule, iron, pair.getCentralAtom()).setType(9);

        ChemicalDocument document = convert(molecule);

        com.beldetia.noam.model.Molecule converted = document.getMolecules().get(0);
        List<Atom> atoms = atoms(converted);
        assertEquals(5, atoms.size());
        PositionVariationBond positionVariation = converted.getPositionVariationBonds().get(0);
        // The start atoms are the ring's members and the end is the oxygen at index 3.
        assertEquals(atoms.subList(0, 3), positionVariation.getStartAtoms());
        assertEquals(List.of(atoms.get(3)), positionVariation.getEndAtoms());
        assertEquals(BondType.SINGLE, positionVariation.getType());
        CustomBondDisplayProperties display = document.getCustomDisplayProperties().getDisplayProperties(positionVariation).orElseThrow();
        // The start location is the ring's central atom position (1, 1), and no end location is
        // kept.
        assertEquals(new Point(1, 1, 0), display.getStartLocation().orElseThrow());
        assertTrue(display.getEndLocation().isEmpty());
        // The property put on the source bond carries over as an extra property of the
        // position-variation bond.
        assertEquals(Map.of("kind", "pv"), extraProperties(document, positionVariation));
        ComplexCoordinateBond coordinate = converted.getComplexCoordinateBonds().get(0);
        assertEquals(atoms.subList(0, 2), coordinate.getStartAtoms());
        // The complex coordinate bond starts at the pair's members and ends at the iron, index 4.
        assertSame(atoms.get(4), coordinate.getEndAtom());

        Molecule withoutGroup = chain(1);
        // An atom created with number 137 and bonded outside any multicenter group makes the
        // conversion throw IllegalStateException.
        bond(withoutGroup, atoms(withoutGroup).get(0), atom(withoutGroup, 137, 1, 1));
        assertThrows(IllegalStateException.class, () -> convert(withoutGroup));
    }

    @Test
    void atomPropertiesComeBackAsNoamToCclWritesThem() {
        Molecule molecule = new Molecule();
        MolAtom carbon = atom(molecule, 6, 1, 2);
        carbon.setCharge(-1);
        // The angle π is expected to give a charge location with x = -1, the cosine of π, not the
        // atom's own x of 1.
        carbon.setChargeAngle(Math.PI);
        carbon.putProperty("AtomNumbering", "7");
        carbon.putProperty("tag", 3);
        // "tag" is kept as an extra property and "AtomNumbering" becomes the custom atom number.
        // The graphicalMarvinProperty key is not among the extra properties.
        carbon.putProperty("graphicalMarvinProperty::BondAlignment", "x");
        carbon.setMassno(13);
        carbon.setAtomMap(4);
        carbon.setValenceProp(3);
        // Chirality 1, parity 2, query property "u" and reaction stereo 2 are expected back as
        // TETRAHEDRAL, EVEN parity, unsaturated and RETENTION.
        carbon.setChirality(1);
        carbon.setParity(2);
        carbon.setQProp("u", 0);
        carbon.setReactionStereo(2);
        // An atom of number 136 with alias "alk" is expected back as homology ALKYL, with symbol
        // "Alkyl" and no alias.
        atom(molecule, 136, 2, 2).setAliasstr("alk");
        // An atom of number 129 with the list 8, 7, 16 is expected back as a NONE_OF list of O, N
        // and S.
        atom(molecule, 129, 3, 2).setList(new int[] {8, 7, 16});
        MolAtom deuterium = atom(molecule, 1, 4, 2);
        // A hydrogen with the special isotope symbol and mass 2 is expected as element D. No
        // isotope, atom map or valence is kept on it.
        deuterium.setSpecIsotopeSymbolUsed(true);
        deuterium.setMassno(2);

        ChemicalDocument document = convert(molecule);

        List<Atom> atoms = atoms(document.getMolecules().get(0));
        Atom c = atoms.get(0);
        assertEquals(-1, c.getCharge().orElseThrow());
        assertEquals(-1, document.getCustomDisplayProperties().getDisplayProperties(c).orElseThrow().getChargeLocation().orElseThrow().getX(), 1e-9);
        assertEquals("7", document.getCustomDisplayProperties().getDisplayProperties(c).orElseThrow().getCustomAtomNumber().orElseThrow().getValue());
        assertEquals(Map.of("tag", "3"), extraProperties(document, c));
        assertEquals(List.of(13, 4, 3), List.of(c.getIsotope().orElseThrow(), c.getAtomMap().orElseThrow(), c.getValence().orElseThrow()));
        assertEquals(new Point(1, 2, 0), c.getLocation().orElseThrow());
        assertEquals(StereoCenterType.TETRAHEDRAL, document.getStereoChemistry().getStereoCenterType(c).orElseThrow());
        assertEquals(StereoCenterParity.EVEN, document.getStereoChemistry().getParity(c).orElseThrow());
        assertTrue(c.getQueries().getUnsaturated().orElseThrow());
        assertEquals(ReactionStereoType.RETENTION, c.getQueries().getReactionStereoType().orElseThrow());
        Atom homology = atoms.get(1);
        assertEquals(HomologyName.ALKYL, homology.getHomology().orElseThrow());
        assertTrue(homology.getAlias().isEmpty());
        assertEquals("Alkyl", homology.getSymbol());
        assertEquals(AtomListType.NONE_OF, atoms.get(2).getAtomList().orElseThrow().type());
        assertEquals(List.of(ElementEnum.O, ElementEnum.N, ElementEnum.S), List.copyOf(atoms.get(2).getAtomList().orElseThrow().elements()));
        Atom d = atoms.get(3);
        assertEquals(ElementEnum.D, d.getElement());
        assertTrue(d.getIsotope().isEmpty() && d.getAtomMap().isEmpty() && d.getValence().isEmpty());
    }

    @Test
    void linkNodeBecomesARepeatingUnitWithoutItsOuterAtoms() {
        Molecule molecule = chain(3);
        List<MolAtom> c = atoms(molecule);
        // An oxygen at index 3 is bonded to c1; that bond is bond index 2.
        bond(molecule, c.get(1), atom(molecule, 8, 1, 1));
        c.get(1).setMinRepetitions(1);
        c.get(1).setMaxRepetitions(3);
        // c1 becomes a link node repeated 1 to 3 times, with default outer atoms recorded.
        c.get(1).setLinkNodeDefaultOuters();

        com.beldetia.noam.model.Molecule converted = convert(molecule).getMolecules().get(0);

        RepeatingUnit unit = (RepeatingUnit) converted.getGroups().get(0);
        List<Atom> atoms = atoms(converted);
        // The repetition range 1 to 3 becomes the label "1-3".
        assertEquals("1-3", unit.getRepetitionLabel());
        assertEquals(MdlConventionRU.LINK_NODE, unit.getMdlConvention().orElseThrow());
        // The outer atoms are left out. The unit holds c1 and the oxygen, with only the c1-oxygen
        // bond.
        assertEquals(List.of(atoms.get(1), atoms.get(3)), atoms(unit));
        assertEquals(List.of(converted.getBonds().get(2)), unit.getBonds());

        // Without recorded outer atoms the unit holds only the link node.
        Molecule bare = chain(3);
        atoms(bare).get(1).setMinRepetitions(1);
        atoms(bare).get(1).setMaxRepetitions(3);
        com.beldetia.noam.model.Molecule bareConverted = convert(bare).getMolecules().get(0);
        assertEquals(List.of(atoms(bareConverted).get(1)), atoms((RepeatingUnit) bareConverted.getGroups().get(0)));
    }
}
