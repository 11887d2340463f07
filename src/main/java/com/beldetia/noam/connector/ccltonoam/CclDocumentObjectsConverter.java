package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MObject;
import beldetia.struc.NoStructure;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MEFlow;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.graphical.CclGraphicalConverter;
import com.beldetia.noam.model.ChemicalDocument;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Converts the objects of a CCL document besides its main structure into the NOAM document. They
 * point at atoms, bonds and groups, so they come after the structures. Electron containers a flow
 * starts at become electrons, before the flows that need them; the flows follow the rest. Every
 * other object not converted with the structures goes through the graphical converter.
 */
class CclDocumentObjectsConverter implements Converter<List<MObject>, ChemicalDocument> {

    private final CclConverterMediator mediator;

    CclDocumentObjectsConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public ChemicalDocument convert(List<MObject> objects) {
        ChemicalDocument document = mediator.getNoamDocument();
        Set<MElectronContainer> flowSources = objects.stream().filter(MEFlow.class::isInstance)
                .map(flow -> ((MEFlow) flow).getMElectronContainer()).filter(Objects::nonNull).collect(Collectors.toSet());
        CclGraphicalConverter graphicalConverter = new CclGraphicalConverter(mediator);
        for (MObject object : objects) {
            if (object instanceof MElectronContainer electrons && flowSources.contains(electrons)) {
                document.addElectron(new CclElectonConverter(mediator).convert(electrons));
            } else if (!isConvertedElsewhere(object)) {
                graphicalConverter.convert(object).ifPresent(document::addGraphicalElement);
            }
        }
        objects.stream().filter(MEFlow.class::isInstance)
                .forEach(flow -> document.addElectronFlow(new CclElectonFlowConverter(mediator).convert((MEFlow) flow)));
        return document;
    }

    /**
     * Flows come last; no-structure markers and the brackets of groups are converted with their structure.
     */
    private boolean isConvertedElsewhere(MObject object) {
        return object instanceof MEFlow || object instanceof NoStructure
                || object instanceof MBracket bracket && mediator.get(bracket) != null;
    }
}
