/*
 * Holds the state of one conversion from a model ChemicalDocument to a CCL MDocument. It keeps
 * identity maps from model atoms, bonds, molecules, groups and graphical elements to their
 * converted counterparts, so each object is converted once and later references reuse the stored
 * result. The map methods for atoms, bonds, groups and graphical elements convert lazily on first
 * request. Molecules are stored only when their converter registers them back through
 * map(Molecule, Molecule). Markush structures and reactions are not cached. The class also tracks
 * link-node atoms, owns the data S-group id generator and exposes document-level properties to the
 * converters.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.noamtoccl.group.NoamGroupConverterContext;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.display.AtomDisplayProperties;
import com.beldetia.noam.model.display.BondDisplayProperties;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.display.ReactionDisplayProperties;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.stereo.StereoChemistry;
import com.beldetia.noam.model.utility.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Mediator class which holds already converted objects and connecting elements to be able to
 * redirect the already converted object to the elements which has a reference to that object.
 */
public class Mediator {
  /**
   * These are HashMaps keyed by model objects, so the keys' equals and hashCode decide what counts
   * as the same, already converted object.
   */
  private final Map<Atom, MolAtom> atomMap = new HashMap<>();
  private final Map<Bond, MolBond> bondMap = new HashMap<>();
  private final Map<Molecule, beldetia.struc.Molecule> moleculeMap = new HashMap<>();
  private final Map<Group, Sgroup> groupMap = new HashMap<>();
  private final Map<GraphicalElement, MObject> graphicalElementMap = new HashMap<>();
  /**
   * Filled only by addLinkNode; a later call for the same atom replaces the earlier repeating
   * unit.
   */
  private final Map<Atom, RepeatingUnit> linkNodeMap = new HashMap<>();
  private final IdGenerator dataSgroupIdGenerator = new IdGenerator("dsg");
  private final ChemicalDocument noamDocument;
  private final MDocument cclDocument;
  private final NoamConverterFactory converterFactory;

  public Mediator(
      ChemicalDocument noamDocument,
      MDocument cclDocument) {
    this.noamDocument = noamDocument;
    this.cclDocument = cclDocument;
    // The default factory receives this mediator, so the converters it creates can call back into
    // these shared maps.
    converterFactory = new DefaultNoamConverterFactory(this);
  }

  /**
   * Constructor for custom Converter factory.
   */
  public Mediator(
      ChemicalDocument noamDocument,
      MDocument cclDocument,
      NoamConverterFactory converterFactory) {
    this.noamDocument = noamDocument;
    this.cclDocument = cclDocument;
    this.converterFactory = converterFactory;
  }

  public ChemicalDocument getNoamDocument() {
    return noamDocument;
  }

  public MDocument getCclDocument() {
    return cclDocument;
  }

  public AtomDisplayProperties getAtomDisplayProperties() {
    return noamDocument.getDisplayProperties().getAtomDisplayProperties();
  }

  public BondDisplayProperties getBondDisplayProperties() {
    return noamDocument.getDisplayProperties().getBondDisplayProperties();
  }

  public ReactionDisplayProperties getReactionDisplayProperties() {
    return noamDocument.getDisplayProperties().getReactionDisplayProperties();
  }

  public CustomDisplayProperties getCustomDisplayProperties() {
    return noamDocument.getCustomDisplayProperties();
  }

  public List<AttachedData> getAttachedData() {
    return noamDocument.getAttachedData();
  }

  public StereoChemistry getStereoChemistry() {
    return noamDocument.getStereoChemistry();
  }

  public MolAtom map(Atom noamAtom) {
    // computeIfAbsent converts on the first request and caches the result. If the converter
    // returns null, no entry is stored, and the next call converts again.
    return atomMap.computeIfAbsent(
        noamAtom,
        key -> converterFactory.getAtomConverter().convert(noamAtom));
  }

  public MolBond map(Bond noamBond) {
    return bondMap.computeIfAbsent(
        noamBond,
        key -> converterFactory.getBondConverter().convert(noamBond));
  }

  /**
   * This method never stores a result itself. It returns null unless the conversion registered the
   * molecule through map(Molecule, beldetia.struc.Molecule).
   */
  public beldetia.struc.Molecule get(Molecule noamMolecule) {
    if (!moleculeMap.containsKey(noamMolecule)) {
      // The converter's return value is ignored; only what it registered in moleculeMap is
      // returned below.
      converterFactory.getMoleculeConverter().convert(noamMolecule);
    }
    return moleculeMap.get(noamMolecule);
  }

  public void map(Molecule noamMolecule, beldetia.struc.Molecule cclMolecule) {
    // putIfAbsent keeps the first registration, so a second molecule registered for the same key
    // is ignored.
    moleculeMap.putIfAbsent(noamMolecule, cclMolecule);
  }

  public Sgroup map(Group noamGroup, beldetia.struc.Molecule cclParent) {
    // The context is built on every call, even for a cached group, so cclParent affects the result
    // only on the first call for a group.
    var context = new NoamGroupConverterContext(this, cclParent, false);
    if (!groupMap.containsKey(noamGroup)) {
      // A null result is not stored, so this call returns null and a later call tries the
      // conversion again.
      Optional.ofNullable(converterFactory.getGroupConverter(context).convert(noamGroup))
          .ifPresent(sgroup -> groupMap.put(noamGroup, sgroup));
    }
    return groupMap.get(noamGroup);
  }

  /**
   * A lookup only, with no conversion: it stays empty until map(Group, Molecule) has stored the
   * group.
   */
  public Optional<Sgroup> get(Group noamGroup) {
    return Optional.ofNullable(groupMap.get(noamGroup));
  }

  public RgMolecule get(MarkushStructure noamMarkush) {
    // Not cached, so each call runs the Markush converter again; the reaction getter below behaves
    // the same way.
    return converterFactory.getMarkushConverter().convert(noamMarkush);
  }

  public RxnMolecule get(Reaction noamReaction) {
    return converterFactory.getReactionConverter().convert(noamReaction);
  }

  public void forAllGroups(BiConsumer<Group, Sgroup> consumer) {
    // HashMap iteration order is unspecified, so the consumer must not depend on the order of
    // groups.
    groupMap.forEach(consumer);
  }

  public Optional<MObject> map(GraphicalElement noamGraphicalElement) {
    // As with groups, an empty converter result stores nothing, and the conversion is retried on
    // the next call.
    if (!graphicalElementMap.containsKey(noamGraphicalElement)) {
      converterFactory
          .getGraphicalConverter()
          .convert(noamGraphicalElement)
          .ifPresent(cclGraphical -> {
            graphicalElementMap.put(noamGraphicalElement, cclGraphical);
          });
    }
    return Optional.ofNullable(graphicalElementMap.get(noamGraphicalElement));
  }

  public Stream<Atom> mappedNoamAtoms() {
    // The key set is copied, so the stream is a snapshot: atoms mapped while it is consumed are
    // not included and do not disturb it.
    return new ArrayList<>(atomMap.keySet()).stream();
  }

  public Stream<Bond> mappedNoamBonds() {
    return new ArrayList<>(bondMap.keySet()).stream();
  }

  Converter<Molecule, Void> getStereoConverter() {
    return converterFactory.getStereoConverter();
  }

  /**
   * The one generator of this mediator, so the data S-groups of one conversion get dsg1, dsg2, ...
   * in the order they are created.
   */
  IdGenerator getIdGeneratorForDataSgroup() {
    return dataSgroupIdGenerator;
  }

  public void addLinkNode(Atom atom, RepeatingUnit repeatingUnit) {
    linkNodeMap.put(atom, repeatingUnit);
  }

  public Optional<RepeatingUnit> getLinkNode(Atom atom) {
    return Optional.ofNullable(linkNodeMap.get(atom));
  }

  public Stream<Atom> getLinkNodeAtoms() {
    // A snapshot copy, like mappedNoamAtoms.
    return new ArrayList<>(linkNodeMap.keySet()).stream();
  }
}
