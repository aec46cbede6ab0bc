package com.ti.eps.networkmanager.gui.setupwizard;

/**
 * Shared pixel sizes for laying out wizard slides.
 */
public interface DefaultComponentDimension {
    /**
     * Constant defining default width for wizard slide labels.
     */
    int DEFAULT_LABEL_WIDTH = 450;

    int SPACE_PER_TEXT_LINE = 15;
}
