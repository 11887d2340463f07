/*
 * Builds one document by hand on each side, NOAM and CCL, converts it there and back, and compares
 * text lines describing it before and after. Each describe method walks a Markush structure, its
 * reaction, molecules, bonds, groups and data, and names every element by position in the identity
 * map names. Later lines refer to elements by those names, so atoms must be described before the
 * bonds, groups and data that point to them. Because names come from position rather than
 * identity, the original and the converted copy give equal lines when the structure survives.
 */
package com.beldetia.noam.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.struc.AtomProperty;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.ccltonoam.CclDocumentConverter;
import com.beldetia.noam.connector.noamtoccl.NoamDocumentConverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.EnhancedStereo;
import com.beldetia.noam.model.EnhancedStereoType;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.ModelElement;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.RadicalCenter;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.ReactionDirection;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.atomquery.Aromaticity;
import com.beldetia.noam.model.atomquery.ReactionStereoType;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.attacheddata.DataQueryOperator;
import com.beldetia.noam.model.bondquery.ReactingCenterType;
import com.beldetia.noam.model.bondquery.Topology;
import com.beldetia.noam.model.display.BondStyle;
import com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPosition;
import com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPositionType;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEnding;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.internal.attacheddata.DefaultAttachedDataFactory;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Round trips through the two starts, each on one document: a Markush structure on a reaction whose reactant has
 * atoms, bonds, groups, attached data, a link node and multicenter bonds. What both directions carry is written
 * out as lines before and after.
 */
class RoundTripTest {

    /**
     * Shared factory for every NOAM element the first test creates.
     */
    private static final DefaultComponentFactory NOAM = DefaultComponentFactory.INSTANCE;

    /**
     * The first test and the bond helper both write into this document; bond styles are stored in
     * its display properties, so the style argument only takes effect for NOAM bonds.
     */
    private final ChemicalDocument noam = NOAM.createChemicalDocument();
    /**
     * Keyed by identity, so each atom, bond and group gets its own name even when objects compare
     * equal, and the converted copy's objects are named afresh alongside the originals.
     */
    private final Map<Object, String> names = new IdentityHashMap<>();
    /**
     * Shared counter for atom and bond ids, so ids never repeat: the first atom is a1, the next
     * a2, and the first bond, made after seven atoms, is b8.
     */
    private int ids;

    @Test
    void noamDocumentSurvivesNoamToCclToNoam() {
        var display = noam.getCustomDisplayProperties();
        Molecule m = NOAM.createEmptyMolecule("m1");
        // The first carbon carries every atom property the description reads, so losing any of
        // them changes its line.
        Atom c1 = atom(m, ElementEnum.C, 0, 0);
        c1.setCharge(-1);
        c1.setIsotope(13);
        c1.setAtomMap(4);
        c1.setValence(3);
        c1.setImplicitHydrogenCount(1);
        c1.setRadical(RadicalCenter.MONOVALENT);
        // Written out by describe as its type and grouping id, here AND/2.
        EnhancedStereo and = new EnhancedStereo(EnhancedStereoType.AND);
        and.setGroupingId(2);
        c1.setEnhancedStereo(and);
        var queries = c1.getQueries();
        queries.setAromaticity(Aromaticity.ALIPHATIC);
        queries.setUnsaturated(true);
        queries.setReactionStereoType(ReactionStereoType.RETENTION);
        noam.getExtraProperties(c1).add("tag", "7");
        Atom c2 = atom(m, ElementEnum.C, 1, 0);
        Atom o = atom(m, ElementEnum.O, 2, 0);
        Atom linkNode = atom(m, ElementEnum.C, 3, 0);
        Atom c4 = atom(m, ElementEnum.C, 4, 0);
        Atom iron = atom(m, ElementEnum.Fe, 5, 1);
        Atom chlorine = atom(m, ElementEnum.Cl, 0, 2);
        // Bonds are added in this order, which fixes their describe names: this one is m1.b0 and
        // the crossing bond is m1.b1.
        bond(m, c1, c2, BondType.UP, null).getQueries().setStereoCare(true);
        Bond crossing = bond(m, c2, o, BondType.SINGLE, null);
        var query = bond(m, o, linkNode, BondType.SINGLE, null).getQueries();
        query.setTopology(Topology.IN_CHAIN);
        query.setReactingCenterType(ReactingCenterType.CHANGE);
        // Only BOLD and HASHED styles are compared; any other style prints as '-'.
        Bond bold = bond(m, linkNode, c4, BondType.SINGLE, BondStyle.BOLD);
        bond(m, c4, chlorine, BondType.TRIPLE, null);
        bond(m, chlorine, iron, BondType.CIS_TRANS_OR_UNSPECIFIED, null);
        bond(m, iron, c1, BondType.COORDINATE, null);
        bond(m, iron, c2, BondType.SINGLE, BondStyle.HASHED);

        // The general group holds the first three atoms and, through subList, the first two bonds
        // added: c1 to c2 and c2 to o.
        GeneralGroup general = new GeneralGroup("gen", m, GeneralGroup.Kind.GENERIC);
        List.of(c1, c2, o).forEach(general::addAtom);
        m.getBonds().subList(0, 2).forEach(general::addBond);
        // The abbreviation sits inside the general group, not directly in the molecule, and has o
        // as its atom with the crossing bond at attachment point 1.
        Abbreviation hydroxy = new Abbreviation("oh", general, "OH");
        hydroxy.addAtom(o);
        hydroxy.addAttachmentPoint(1, o, crossing);
        general.addGroup(hydroxy);
        m.addGroup(general);
        // Contraction is compared through isContracted in the group lines.
        display.contract(hydroxy);
        // The link node is a repeating unit with label 1-3 and the LINK_NODE convention; the CCL
        // test instead sets repetitions 1 and 3 on its link atom.
        RepeatingUnit linkNodeUnit = new RepeatingUnit("ln", m, "1-3");
        linkNodeUnit.addAtom(linkNode);
        linkNodeUnit.setMdlConvention(MdlConventionRU.LINK_NODE);
        m.addGroup(linkNodeUnit);

        // The position variation bond runs from chlorine to c1 or c2, and the complex coordinate
        // bond from linkNode and c4 to iron; both print as lists of atom names.
        var variation = NOAM.createPositionVariationBond("pv", List.of(chlorine), List.of(c1, c2), BondType.SINGLE);
        m.addPositionVariationBond(variation);
        noam.getExtraProperties(variation).add("kind", "pv");
        var coordinate = NOAM.createComplexCoordinateBond("cc", List.of(linkNode, c4), iron);
        m.addComplexCoordinateBond(coordinate);

        // Attached data goes on an abbreviation, an atom, a bond and a group, so each kind of
        // target must map back to the same named element.
        data("pKa", "16", hydroxy).setQueryOperator(DataQueryOperator.LESS_THAN);
        AttachedData mass = data("mass", "12", c1);
        mass.setUnit("g");
        mass.setQueryOperator(DataQueryOperator.LESS_THAN_OR_EQUAL_TO);
        // Only mass gets an explicit absolute position, at (4, 5).
        display.setAttachedDataPosition(mass, new AttachedDataPosition(AttachedDataPositionType.ABSOLUTE, new Point(4, 5, 0)));
        data("order", "1", bold);
        data("note", "gen", general);

        Molecule product = NOAM.createEmptyMolecule("m2");
        // The product's R atom is labeled R1, the name of the first R definition below.
        Atom rAtom = atom(product, ElementEnum.R_ATOM, 7, 0);
        rAtom.overrideLabel("R1");
        bond(product, atom(product, ElementEnum.C, 6, 0), rAtom, BondType.SINGLE, null);
        Reaction reaction = NOAM.createEmptyReaction("rx");
        reaction.addReactant(m);
        reaction.addProduct(product);
        reaction.setDirection(ReactionDirection.EQUILIBRIUM);
        // The arrow is stored in the display properties, where describe looks it up; without one,
        // describe throws.
        noam.getDisplayProperties().getReactionDisplayProperties()
            .setReactionArrow(reaction, SketchArrowNOAMFactory.INSTANCE.createEquilibrium("arrow", new MPoint(4, -2), new MPoint(0, -2), 2, 1));

        // The Markush scaffold is the reaction itself; R1 has one alternative ending in attachment
        // point order 1, and R2 one alternative of a lone nitrogen.
        MarkushStructure markush = NOAM.createEmptyMarkushStructure("mk");
        markush.setScaffold(reaction);
        RDefinition r1 = new RDefinition("R1");
        Molecule alt1 = NOAM.createEmptyMolecule("alt1");
        Atom attachment = atom(alt1, ElementEnum.ATTACHMENT_POINT, 1, 0);
        attachment.setRGroupAttachmentOrder(1);
        bond(alt1, atom(alt1, ElementEnum.C, 0, 0), attachment, BondType.SINGLE, null);
        r1.addAlternative(alt1);
        RDefinition r2 = new RDefinition("R2");
        Molecule alt2 = NOAM.createEmptyMolecule("alt2");
        atom(alt2, ElementEnum.N, 0, 0);
        r2.addAlternative(alt2);
        markush.addRDefinition(r1);
        markush.addRDefinition(r2);
        // Gives one logic line: R1 with rest H and occurrence 1-3, then R2.
        markush.addRLogic(new RLogic.Builder(r1).withRestH(true).withOccurrenceCount("1-3").withThenRDefinition(r2).build());
        noam.addMarkushStructure(markush);
        // Taken as a list of strings before conversion, so nothing done to noam afterwards can
        // alter it.
        List<String> before = describe(noam);

        // NOAM to CCL, then straight back; the CCL MDocument itself is not inspected.
        ChemicalDocument back = new CclDocumentConverter().convert(new NoamDocumentConverter().convert(noam));

        assertEquals(before, describe(back));
    }

    @Test
    void cclDocumentSurvivesCclToNoamToCcl() {
        beldetia.struc.Molecule m = molecule("m1");
        // Atomic number 6 is carbon; this atom carries the atom properties that the CCL describe
        // reads.
        MolAtom c0 = atom(m, 6, 0, 0);
        c0.setCharge(-1);
        c0.setMassno(13);
        c0.setAtomMap(4);
        c0.setValenceProp(3);
        c0.setImplicitHcount(1);
        c0.setRadicalValue(AtomProperty.Radical.MONOVALENT);
        c0.setStereoGroupType(3);
        c0.setStereoGroupNumber(2);
        c0.putProperty("tag", "3");
        c0.setQueryAromaticity(2);
        c0.setQProp("u", 1);
        c0.setReactionStereo(2);
        MolAtom c1 = atom(m, 6, 1, 0);
        MolAtom o = atom(m, 8, 2, 0);
        MolAtom linkNode = atom(m, 6, 3, 0);
        MolAtom c4 = atom(m, 6, 4, 0);
        MolAtom iron = atom(m, 26, 5, 1);
        MolAtom chlorine = atom(m, 17, 0, 2);
        // Bond types and flag words are set raw; describe prints the flags in hexadecimal, so
        // every bit must come back unchanged.
        bond(m, c0, c1, 1, 0x10 | 0x200);
        MolBond crossing = bond(m, c1, o, 1, 0);
        bond(m, o, linkNode, 1, 2048 | 12288);
        bond(m, linkNode, c4, 1, 0x40000000);
        bond(m, c4, chlorine, 3, 0);
        bond(m, chlorine, iron, 2, 256);
        bond(m, iron, c0, 9, 0);
        bond(m, iron, c1, 1, 0x80000000);
        // The link node is set on the atom itself, as a repetition range of 1 to 3 with default
        // outer atoms.
        linkNode.setMinRepetitions(1);
        linkNode.setMaxRepetitions(3);
        linkNode.setLinkNodeDefaultOuters();

        // Sgroup ids appear in the description, so g1 and s1 must survive; the contracted
        // superatom becomes a child of the generic group.
        Sgroup generic = sgroup(m, SgroupType.GENERIC, c0, c1, o);
        generic.setId("g1");
        SuperatomSgroup hydroxy = (SuperatomSgroup) sgroup(m, SgroupType.SUPERATOM, o);
        hydroxy.setId("s1");
        hydroxy.setSubscript("OH");
        hydroxy.addAttachmentPoint(o, 1, crossing);
        hydroxy.contract(0);
        generic.addChildSgroup(hydroxy);
        // Each multicenter call makes a multicenter Sgroup and returns its central atom, which the
        // bond then attaches to; the kind property tells the two bonds apart.
        bond(m, chlorine, multicenter(m, c0, c1), 1, 0).putProperty("kind", "pv");
        bond(m, multicenter(m, linkNode, c4), iron, 9, 0).putProperty("kind", "cc");

        // The pKa data targets the superatom's super atom, which the description names superatom.
        data(m, "pKa", "16", hydroxy.getSuperAtom()).setQueryOp("<");
        DataSgroup mass = data(m, "mass", "12", c0);
        mass.setUnits("g");
        mass.setQueryOp("<=");
        mass.setAbsolutePlacement(true);
        mass.setAbsoluteXY(4, 5);
        // Its context is set to Bond, and its atoms are the two ends of the c0 to c1 bond.
        data(m, "order", "1", c0, c1).setContext("Bond");
        // The note data lists the generic group g1 as its child Sgroup, which describe prints by
        // id.
        DataSgroup note = data(m, "note", "gen", c0, c1, o);
        note.addChildSgroup(generic);
        note.setAbsoluteXY(0.5, -0.25);

        beldetia.struc.Molecule product = molecule("m2");
        // The atom number is set as given; rgroup 1 ties this atom to the first R-group added
        // below.
        MolAtom rAtom = atom(product, 134, 7, 0);
        rAtom.setRgroup(1);
        bond(product, atom(product, 6, 6, 0), rAtom, 1, 0);
        RxnMolecule reaction = new RxnMolecule();
        reaction.setId("rx");
        reaction.addComponent(m, 0);
        reaction.addComponent(product, 1);
        // The arrow's points, type, length and width are all compared in the header line.
        MRArrow arrow = new MRArrow(new MPoint(0, -2), new MPoint(4, -2));
        arrow.setType(3);
        arrow.setArrowLength(1, 2);
        arrow.setArrowWidth(1, 1);
        reaction.setReactionArrow(arrow);

        // R-groups 1 and 2 each get one member; the logic, rest H and range are set on index 0,
        // the first R-group.
        RgMolecule markush = new RgMolecule();
        markush.setId("mk");
        markush.setRoot(reaction);
        beldetia.struc.Molecule alt1 = molecule("alt1");
        MolAtom attachment = atom(alt1, 138, 1, 0);
        attachment.setRgroupAttachmentPointOrder(1);
        bond(alt1, atom(alt1, 6, 0, 0), attachment, 1, 0);
        markush.addRgroup(1, alt1);
        beldetia.struc.Molecule alt2 = molecule("alt2");
        atom(alt2, 7, 0, 0);
        markush.addRgroup(2, alt2);
        markush.setRlogic(0, 2 << 16 | 0x8000);
        markush.setRestH(0);
        markush.setRlogicRange(0, "1-3");
        MDocument ccl = new MDocument(markush);
        List<String> before = describe(ccl);

        // CCL to NOAM, then back to an MDocument that is compared line by line.
        MDocument back = new NoamDocumentConverter().convert(new CclDocumentConverter().convert(ccl));

        assertEquals(before, describe(back));
    }

    private Atom atom(Molecule molecule, ElementEnum element, double x, double y) {
        Atom atom = NOAM.createAtom("a" + ++ids, element);
        atom.setLocation(new Point(x, y, 0));
        molecule.addAtom(atom);
        return atom;
    }

    /**
     * A null style leaves the display properties untouched.
     */
    private Bond bond(Molecule molecule, Atom start, Atom end, BondType type, BondStyle style) {
        Bond bond = NOAM.createBond("b" + ++ids, start, end, type);
        molecule.addBond(bond);
        Optional.ofNullable(style).ifPresent(s -> noam.getDisplayProperties().getBondDisplayProperties().setBondStyle(bond, s));
        return bond;
    }

    /**
     * Each datum has exactly one target and is registered on the document held in the noam field.
     */
    private AttachedData data(String name, String value, ModelElement target) {
        AttachedData data = DefaultAttachedDataFactory.INSTANCE.create(name, value, List.of(target));
        noam.addAttachedData(data);
        return data;
    }

    /** The Markush structures on a reaction, then the attached data. */
    private List<String> describe(ChemicalDocument doc) {
        // Each Markush scaffold is cast to Reaction and its arrow is required; either mismatch
        // throws instead of producing lines.
        List<String> lines = new ArrayList<>();
        for (var markush : doc.getMarkushStructures()) {
            Reaction reaction = (Reaction) markush.getScaffold();
            Arrow arrow = doc.getDisplayProperties().getReactionDisplayProperties().getReactionArrow(reaction).orElseThrow();
            lines.add(line(markush.getReferenceId(), reaction.getReferenceId(), reaction.getDirection(), arrow.getArrowType(),
                arrow.getTail().getLocation(), arrow.getHead().getLocation(), style(arrow.getHead()), style(arrow.getTail())));
            // Molecules are walked reactants first, then products, so atom names exist before the
            // R definitions and data refer to them.
            Stream.of(reaction.getReactants(), reaction.getProducts()).flatMap(List::stream).forEach(m -> describe(doc, m, lines));
            // R definitions are sorted by name, so the order in which they are stored does not
            // matter.
            markush.getRDefinitionNames().stream().sorted().map(markush::getRDefinition).forEach(definition -> {
                lines.add(definition.getName());
                definition.getAlternatives().forEach(m -> describe(doc, m, lines));
            });
            markush.getRLogics().forEach(logic -> lines.add(line(logic.getTargetRDefinition().getName(),
                logic.getThenRDefinition().map(RDefinition::getName), logic.isRestH(), logic.getOccurrenceCount())));
        }
        // Attached data comes last, after every target has been named; a target that was never
        // named prints as null.
        doc.getAttachedData().forEach(data -> lines.add(line(data.getName(), data.getValue(), data.getUnit(), data.getQueryOperator(),
            names(data.getTarget()), doc.getCustomDisplayProperties().getDisplayProperties(data).flatMap(p -> p.getAttachedDataPosition(data)))));
        return lines;
    }

    /**
     * An ending without a style prints as '-'.
     */
    private static Optional<String> style(ArrowEnding ending) {
        return ending.getStyle().map(s -> line(s.getType(), s.getAlignment(), s.getLength(), s.getWidth()));
    }

    /**
     * An unset charge, implicit H count or radical reads back as 0, 0 or NONE. A link node is told by its repeating unit (CCL to
     * NOAM also gives its atom the multiplier that the unit names).
     */
    private void describe(ChemicalDocument doc, Molecule m, List<String> lines) {
        // Atom names join the molecule id and the index, so the first atom of m1 is m1.a0.
        lines.add(m.getReferenceId());
        List<Atom> atoms = m.getAtoms().toList();
        for (int i = 0; i < atoms.size(); i++) {
            Atom a = atoms.get(i);
            names.put(a, m.getReferenceId() + ".a" + i);
            var q = a.getQueries();
            // Extra properties print as their entry set.
            lines.add(line(names.get(a), a.getElement(), a.getSymbol(), a.getCharge().orElse(0), a.getIsotope(), a.getAtomMap(), a.getValence(),
                a.getImplicitHydrogenCount().orElse(0), a.getLocation(), a.getRadical().orElse(RadicalCenter.NONE),
                a.getEnhancedStereo().map(e -> e.getType() + "/" + e.getGroupingId().orElse(0)), q.getAromaticity(), q.getUnsaturated(),
                q.getReactionStereoType(), a.getRGroupAttachmentOrder(), doc.getExtraProperties(a).entrySet()));
        }
        for (int i = 0; i < m.getBonds().size(); i++) {
            Bond b = m.getBonds().get(i);
            names.put(b, m.getReferenceId() + ".b" + i);
            // Bond ends use the atom names set just above, so a bond to an atom of another
            // molecule would print null.
            lines.add(line(names.get(b), names.get(b.getStart()), names.get(b.getEnd()), b.getType(), b.getQueries().getStereoCare(),
                b.getQueries().getTopology(), b.getQueries().getReactingCenterType(), doc.getDisplayProperties().getBondDisplayProperties()
                    .getBondStyle(b).filter(style -> style == BondStyle.BOLD || style == BondStyle.HASHED)));
        }
        m.getPositionVariationBonds().forEach(b -> lines.add(line(names(b.getStartAtoms()), names(b.getEndAtoms()), b.getType(),
            doc.getExtraProperties(b).entrySet())));
        m.getComplexCoordinateBonds().forEach(b -> lines.add(line(names(b.getStartAtoms()), names.get(b.getEndAtom()),
            doc.getExtraProperties(b).entrySet())));
        // Groups come after atoms and bonds because their lines list those names.
        describeGroups(doc, m, lines);
    }

    private void describeGroups(ChemicalDocument doc, Structure parent, List<String> lines) {
        for (var group : parent.getGroups()) {
            Structure structure = (Structure) group;
            // A group's name is its class name plus its parent's id, e.g. 'Abbreviation in gen'
            // for the hydroxy group, so two groups of one class under one parent share a name.
            names.put(group, group.getClass().getSimpleName() + " in " + parent.getReferenceId());
            // Every group is cast to Structure so its atoms can be read.
            String text = line(names.get(group), names(structure.getAtoms().toList()), names(group.getBonds()),
                doc.getCustomDisplayProperties().isContracted(group));
            if (group instanceof GeneralGroup general) {
                text = line(text, general.getKind());
            } else if (group instanceof Abbreviation abbreviation) {
                // Attachment points print as order, atom name and crossing bond name, or '-' when
                // there is no crossing bond.
                text = line(text, abbreviation.getName(), abbreviation.getAttachmentPoints().entrySet().stream()
                    .map(e -> line(e.getKey(), names.get(e.getValue().getAtom()), e.getValue().getCrossingBond().map(names::get))).toList());
            } else if (group instanceof RepeatingUnit unit) {
                text = line(text, unit.getRepetitionLabel(), unit.getMdlConvention(), unit.isFlipped(), unit.getRepetitionPattern());
            }
            lines.add(text);
            // The recursion describes nested groups right after their parent.
            describeGroups(doc, structure, lines);
        }
    }

    private String names(Collection<?> elements) {
        // Elements that were never named print as null.
        return elements.stream().map(names::get).toList().toString();
    }

    /** The parts joined by spaces, an Optional as its value or "-". */
    private static String line(Object... parts) {
        // For example, the parts x, an empty Optional and 3 give x - 3; a null part prints as
        // null.
        return Arrays.stream(parts)
            .map(part -> part instanceof Optional<?> optional ? optional.map(String::valueOf).orElse("-") : String.valueOf(part))
            .collect(Collectors.joining(" "));
    }

    private static beldetia.struc.Molecule molecule(String id) {
        beldetia.struc.Molecule molecule = new beldetia.struc.Molecule();
        molecule.setId(id);
        return molecule;
    }

    private static MolAtom atom(beldetia.struc.Molecule molecule, int atno, double x, double y) {
        MolAtom atom = new MolAtom(atno);
        atom.setXYZ(x, y, 0);
        molecule.add(atom);
        return atom;
    }

    private static MolBond bond(beldetia.struc.Molecule molecule, MolAtom first, MolAtom second, int type, int flags) {
        MolBond bond = new MolBond(first, second);
        bond.setType(type);
        bond.setFlags(flags);
        molecule.add(bond);
        return bond;
    }

    /**
     * Members are added before the Sgroup is registered on the molecule.
     */
    private static Sgroup sgroup(beldetia.struc.Molecule molecule, SgroupType type, MolAtom... atoms) {
        Sgroup sgroup = SgroupFactory.createSgroup(molecule, type);
        Arrays.stream(atoms).forEach(sgroup::add);
        molecule.addSgroup(sgroup, false);
        return sgroup;
    }

    /** The central atom of a new multicenter Sgroup. */
    private static MolAtom multicenter(beldetia.struc.Molecule molecule, MolAtom... atoms) {
        // The central atom comes from the multicenter Sgroup and is added to the molecule so bonds
        // can use it.
        MolAtom central = ((MulticenterSgroup) sgroup(molecule, SgroupType.MULTICENTER, atoms)).getCentralAtom();
        molecule.add(central);
        return central;
    }

    /**
     * Returns the data Sgroup with field name and value set; its atoms are already added by
     * sgroup.
     */
    private static DataSgroup data(beldetia.struc.Molecule molecule, String field, String value, MolAtom... atoms) {
        DataSgroup data = (DataSgroup) sgroup(molecule, SgroupType.DATA, atoms);
        data.setFieldName(field);
        data.setData(value);
        return data;
    }

    /** The Markush structure on a reaction; the Sgroups of a molecule sorted, as their order is not kept. */
    private List<String> describe(MDocument doc) {
        // Casts the main graph to RgMolecule and its root to RxnMolecule; any other shape throws.
        List<String> lines = new ArrayList<>();
        RgMolecule markush = (RgMolecule) doc.getMainMoleculeGraph();
        RxnMolecule reaction = (RxnMolecule) markush.getRoot();
        var arrow = reaction.getItsArrow();
        // Arrow points 0 and 1 are printed through text, so coordinates are compared to three
        // decimals.
        lines.add(line(markush.getId(), reaction.getId(), reaction.getReactionArrowType(), text(arrow.getPoint(0).getLocation()),
            text(arrow.getPoint(1).getLocation()), arrow.getArrowLength(1), arrow.getArrowWidth(1)));
        Stream.of(reaction.getReactants(), reaction.getProducts()).flatMap(Arrays::stream).forEach(m -> describe(m, lines));
        for (int i = 0; i < markush.getRgroupCount(); i++) {
            // R logic prints in hexadecimal so every bit is compared.
            lines.add(line(markush.getRgroupDisplayLabel(i), Integer.toHexString(markush.getRlogic(i)), markush.isRestH(i),
                markush.getRlogicRange(i)));
            for (int j = 0; j < markush.getRgroupMemberCount(i); j++) {
                describe(markush.getRgroupMember(i, j), lines);
            }
        }
        return lines;
    }

    private void describe(beldetia.struc.Molecule m, List<String> lines) {
        // Atoms of number 137 are left out, so the names a0, a1 and so on count only the rest.
        List<MolAtom> atoms = StreamSupport.stream(m.atoms().spliterator(), false).filter(a -> a.getAtno() != 137).toList();
        IntStream.range(0, atoms.size()).forEach(i -> names.put(atoms.get(i), "a" + i));
        Sgroup[] sgroups = m.getSgroupArray();
        // Multicenter central atoms are named by their member list, e.g. [a0, a1], and the
        // superatom's atom is named superatom, before any bond refers to them.
        for (Sgroup sgroup : sgroups) {
            if (sgroup instanceof MulticenterSgroup multicenter) {
                names.put(multicenter.getCentralAtom(), names(List.of(sgroup.getAtomArray())));
            } else if (sgroup instanceof SuperatomSgroup superatom) {
                names.put(superatom.getSuperAtom(), "superatom");
            }
        }
        lines.add(m.getId());
        for (MolAtom a : atoms) {
            // Query properties go into a TreeMap so their order is fixed by key.
            lines.add(line(names.get(a), a.getAtno(), text(a.getLocation()), a.getCharge(), a.getMassno(), a.getQueryAromaticity(),
                new TreeMap<>(a.getQPropNameSet().stream().collect(Collectors.toMap(k -> k, a::getQPropAsInt))), a.getReactionStereo(),
                a.getAtomMap(), a.getImplicitHcount(), a.getValenceProp(), a.getMinRepetitions(), a.getMaxRepetitions(),
                names(a.getLinkNodeOuterAtoms()), a.getRgroupAttachmentPointOrder(), a.getRgroup(), a.getStereoGroupType(),
                a.getStereoGroupNumber(), a.getRadicalValue(), properties(a)));
        }
        List<MolBond> bonds = StreamSupport.stream(m.bonds().spliterator(), false).toList();
        for (int i = 0; i < bonds.size(); i++) {
            MolBond b = bonds.get(i);
            // Bond names restart at b0 in each molecule.
            names.put(b, "b" + i);
            lines.add(line(names.get(b), names.get(b.getAtom1()), names.get(b.getAtom2()), b.getType(), Integer.toHexString(b.getFlags()),
                properties(b)));
        }
        // Data Sgroups keep no id.
        Arrays.stream(sgroups).filter(s -> !(s instanceof MulticenterSgroup)).map(s -> {
            // Multicenter Sgroups get no line of their own, since their central atoms already name
            // their members; the parent prints as its type followed by its id.
            String text = line(s.getSgroupType(), s instanceof DataSgroup ? "" : s.getId(), names(List.of(s.getAtomArray())),
                Optional.ofNullable(s.getParentSgroup()).map(p -> p.getSgroupType() + (p instanceof DataSgroup ? "" : p.getId())),
                s.getSubscript(), s.isContracted());
            if (s instanceof SuperatomSgroup superatom) {
                text = line(text, superatom.getAttachmentPoints().stream()
                    .map(p -> line(p.getOrder(), names.get(p.getAtom()), names.get(p.getBond()))).toList());
            } else if (s instanceof DataSgroup data) {
                // Child Sgroups are listed by id, e.g. g1 for the note data.
                text = line(text, data.getFieldName(), data.getData(), data.getUnits(), data.getQueryOp(), data.isAbsolutePlacement(),
                    text(data.getAbsoluteXY().getLocation()), IntStream.range(0, data.getChildSgroupCount())
                        .mapToObj(j -> data.getChildSgroup(j).getId()).toList());
            }
            return text;
        }).sorted().forEach(lines::add);
    }

    private static String properties(MObject object) {
        // Values are turned into strings and sorted by key, so property order does not matter and
        // a value of 3 prints the same as the string 3.
        return new TreeMap<>(object.propertySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> "" + e.getValue()))).toString();
    }

    private static String text(DPoint3 point) {
        // Three decimals, e.g. (4, 5, 0) prints as (4.000,5.000,0.000), so tiny floating
        // differences below that rounding vanish.
        return String.format("(%.3f,%.3f,%.3f)", point.x, point.y, point.z);
    }
}
