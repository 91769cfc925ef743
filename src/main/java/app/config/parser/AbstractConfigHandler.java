/*
 * Reads an XML app configuration tag by tag and writes what it finds into the AppContext given to
 * setProjectConfig and its ConfigContext, so that context must be set before parsing starts.
 * handleStartElement reads attributes, finds or creates a model object and keeps it in a field
 * such as style, video or audioSource. handleEndElement then gives that object the element's inner
 * text and clears the field when the element closes. The flags securityEnabled and
 * interfaceLanguages, plus the enclosing tag name from currentElement(), decide which target a
 * shared tag such as style, feature or translation-mapping reaches. endDocument finally computes
 * digests, enables a feature and migrates old string and color names.
 */
package app.config.parser;

import app.lib.AppContext;
import app.builder.lib.common.config.ConfigContext;
import app.builder.lib.common.config.util.DateUtils;
import app.lib.util.PathUtils;
import app.builder.lib.common.config.video.Placement;
import app.builder.lib.common.config.video.VideoElement;
import app.builder.lib.common.config.users.UserDetail;
import app.builder.lib.common.config.lang.WritingSystem;
import app.builder.lib.common.config.lang.WritingSystemType;
import app.builder.lib.common.config.xml.BaseHandler;
import app.builder.lib.shared.common.config.AppSettings;
import app.builder.lib.common.config.model.BorderImage;
import app.builder.lib.common.config.model.Change;
import app.builder.lib.common.config.model.ChangeSet;
import app.builder.lib.common.config.model.Device;
import app.builder.lib.shared.common.config.ProviderType;
import app.builder.lib.common.config.model.ExpiryType;
import app.reader.base.lib.config.model.SettingsMap;
import app.builder.lib.common.config.model.FileSource;
import app.builder.lib.common.config.model.ImageGroup;
import app.builder.lib.common.config.model.ImagePosition;
import app.builder.lib.common.config.model.ImageSlot;
import app.builder.lib.common.config.model.InstallLocation;
import app.builder.lib.common.config.model.MetaSink;
import app.builder.lib.common.config.model.Orientation;
import app.builder.lib.common.config.model.ProviderList;
import app.builder.lib.common.config.model.PublishingMode;
import app.builder.lib.common.config.model.PublishingSettings;
import app.lib.model.RegistrationStep;
import app.builder.lib.common.config.model.ResigningSettings;
import app.builder.lib.common.config.model.SigningSettings;
import app.builder.lib.common.config.model.SourceType;
import app.builder.lib.common.config.model.SyncOption;
import app.builder.lib.common.config.model.TextDirection;
import app.builder.lib.common.config.model.Translation;
import app.builder.lib.common.config.model.TranslationMapping;
import app.builder.lib.common.config.model.TranslationMappingSet;
import app.builder.lib.common.config.model.TranslationTable;
import app.builder.lib.common.config.model.WritingSystemList;
import app.builder.lib.common.config.model.colors.Color;
import app.builder.lib.common.config.model.colors.ColorEntry;
import app.builder.lib.common.config.model.colors.ColorPalette;
import app.builder.lib.common.config.model.colors.ColorTheme;
import app.builder.lib.common.config.model.branch.BranchConfig;
import app.builder.lib.common.config.model.branch.UriType;
import app.builder.lib.common.config.model.fonts.FontConfig;
import app.builder.lib.common.config.model.fonts.GrandroidConfig;
import app.builder.lib.common.config.model.keyboard.KeyboardConfig;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleDecl;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.builder.lib.common.config.model.styles.StyleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Subclasses supply createColorPalette and getMetaSink, and may override getChangeSet,
 * getStyleSet, getImageSet and applyWritingSystemTrait to send sections elsewhere. The fields
 * below are cursor state for the document being parsed: a non-null field marks an element that is
 * currently open.
 */
public abstract class AbstractConfigHandler extends BaseHandler {
  /**
   * App version that the fromVersion and toVersion limits of style-decl tags are compared against;
   * set through setCurrentVersion, and left as the empty string when it is never set.
   */
  private String currentVersion = "";
  private FileSource audioSource = null;
  private BorderImage borderImage = null;
  private Change findReplace = null;
  private ChangeSet changeSet = null;
  private ColorPalette colorPalette = null;
  private Color color = null;
  private Device device = null;
  private FontConfig font = null;
  private ImageSlot image = null;
  private ImageGroup images = null;
  private KeyboardConfig keyboard = null;
  private Style style = null;
  private StyleSet styles = null;
  private VideoElement video = null;
  private TranslationMapping translationMapping = null;
  private UserDetail userDetail = null;
  /**
   * Format attribute of the latest filename start tag, possibly null; only the font branch of the
   * filename end tag reads it.
   */
  private String filenameFormat = null;
  protected Translation translation = null;
  protected TranslationTable stringTable = null;
  protected WritingSystem writingSystem = null;
  /**
   * Insert position for the next interface language; reset to 0 at each interface-languages start
   * tag and advanced by getOrCreateWritingSystem.
   */
  private int writingSystemIndex;
  private AppContext projectConfig;
  protected AppSettings analyticsProvider = null;
  protected String formLang = "";
  /**
   * Type attribute of the open features element, or "" outside one or when the attribute is
   * absent; it decides where each feature tag is stored.
   */
  private String featureType = "";
  /**
   * True between a security start tag and its end tag; while set, style, feature and
   * translation-mapping tags go to the security section, and the default-lang attribute of
   * translation-mappings is skipped.
   */
  private boolean securityEnabled = false;
  /**
   * True between interface-languages start and end tags; writingSystemWithTypes returns null
   * outside that range.
   */
  protected boolean interfaceLanguages = false;
  /**
   * Matches up to three dot-separated digit groups, each possibly empty: "8.1" gives "8", "1" and
   * "". It is passed to PathUtils.compareVersions for the style-decl range check.
   */
  private Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

  /**
   * Runs from endDocument, after all mappings are read; the hasFeature check means enableFeature
   * is called only when the custom feature is absent.
   */
  private void enableCustomFeature() {
    // Add the custom feature if a custom translation table is used
    // and the feature is not already in the configuration.
    if (projectConfig.getConfig().getTranslationMappings().hasMapping("custom")) {
      if (!getConfigContext().hasFeature("custom")) {
        getConfigContext().enableFeature("custom");
      }
    }
  }

  /**
   * Migrates older color names in the parsed palette and styles, and is called from endDocument.
   * Each old color is read or copied before it is removed, so removal comes last in its block. A
   * missing old color skips its block, and a missing target such as PrimaryColor only skips the
   * copy, not the removal.
   */
  private void normalizeColors() {
    ColorPalette colors = projectConfig.getConfig().getColorPalette();
    ArrayList<Style> mainStyles = projectConfig.getConfig().getStyleSets();

    // Example: a palette with ActionBarTopColor and PrimaryColor ends with PrimaryColor holding
    // the ActionBarTopColor data, each ActionBarColor entry naming PrimaryColor, each style
    // declaration on ActionBarTopColor renamed to PrimaryColor, and ActionBarTopColor gone.
    Color actionBarTop = colors.findColor("ActionBarTopColor");
    if (actionBarTop != null) {
      // Create PrimaryColor from ActionBarTopColor property
      Color primaryColor = colors.findColor("PrimaryColor");
      if (primaryColor != null) {
        primaryColor.copyFrom(actionBarTop);
      }

      // Update ActionBarColor colors to match PrimaryColor
      Color actionBarColor = colors.findColor("ActionBarColor");
      if (actionBarColor != null) {
        for (ColorEntry entry : actionBarColor.getEntries()) {
          entry.setColorName("PrimaryColor");
        }
      }

      // Update styles
      for (Style style : mainStyles) {
        // Only the styles returned by getStyleSets are visited for the rename.
        for (StyleDecl decl : style.getDeclarations()) {
          if (decl.getProperty().equals("ActionBarTopColor")) {
            decl.setProperty("PrimaryColor");
          }
        }
      }

      colors.remove(actionBarTop);
    }

    // ActionBarBottomColor has no replacement and is removed whether or not ActionBarTopColor was
    // present.
    Color actionBarBottom = colors.findColor("ActionBarBottomColor");
    if (actionBarBottom != null) {
      colors.remove(actionBarBottom);
    }

    // Update PrimaryDarkColor from StatusBarColor
    Color statusBarColor = colors.findColor("StatusBarColor");
    if (statusBarColor != null) {
      // Unlike ActionBarTopColor, StatusBarColor stays in the palette; its entries are renamed to
      // PrimaryDarkColor even when the copy was skipped.
      Color primaryDark = colors.findColor("PrimaryDarkColor");
      // StatusBarColor is copied only when its Normal-theme value starts with "#".
      if (primaryDark != null && statusBarColor.getValue(ColorTheme.NORMAL).startsWith("#")) {
        primaryDark.copyFrom(statusBarColor);
      }

      // Update StatusBarColor colors to match PrimaryDarkColor
      for (ColorEntry entry : statusBarColor.getEntries()) {
        entry.setColorName("PrimaryDarkColor");
      }
    }

    // AudioBarTopColor is copied into AudioBarColor when both exist and is then removed;
    // AudioBarBottomColor below is removed with no copy.
    Color audioBarTop = colors.findColor("AudioBarTopColor");
    if (audioBarTop != null) {
      Color audioBarColor = colors.findColor("AudioBarColor");
      if (audioBarColor != null) {
        audioBarColor.copyFrom(audioBarTop);
      }
      colors.remove(audioBarTop);
    }
    Color audioBarBottom = colors.findColor("AudioBarBottomColor");
    if (audioBarBottom != null) {
      colors.remove(audioBarBottom);
    }
  }

  /**
   * Retargets two Access module mappings in the security translation mappings to newer string
   * names; a mapping that was not read is left alone. Called from endDocument, after all
   * translation-mapping tags are in.
   */
  private void renameAccessStrings() {
    TranslationMappingSet mappings = getConfigContext().getSecurity().getTranslationMappings();
    TranslationMapping map = mappings.findMapping("Access_Generate_Title");
    if (map != null)
      map.setTarget("Access_Add_User_Title");

    map = mappings.findMapping("Access_Generate_Info");
    if (map != null)
      map.setTarget("Access_Add_User_Message_Top");

  }

  /**
   * Initializes a style that a style tag references
   * 
   * @param ref  The reference ID.
   * @param list The list of styles to add a new style to.
   */
  protected Style createStyle(String ref, StyleSet list) {
    // A null ref yields null, which handleStartElement uses to drop a style with no name
    // attribute. A created style starts disabled, and style-decl keeps it disabled as properties
    // arrive.
    Style style = null;
    if (ref != null) {
      style = list.addStyle(ref);
      style.setEnabled(false);
    }

    return style;
  }

  /**
   * Retrieves or creates a writing system object with the speficied code. A newly
   * created writing system is marked as an interface language.
   * 
   * @param code The code that identifies the language
   * @return A writing system, which can be an existing language or a newly
   *         created block
   */
  protected WritingSystem getOrCreateWritingSystem(String code) {
    // Called once per writing-system tag inside interface-languages; each call moves or inserts
    // one entry at writingSystemIndex, so the interface languages gather at the front of the list
    // in tag order.
    WritingSystem wsys = null;
    WritingSystemList languages = projectConfig.getConfig().getWritingSystems();

    wsys = languages.findWritingSystem(code);
    if (wsys == null) {
      // The writing system does not exist, so create a new one.
      wsys = new WritingSystem(code);
      // Indicate that the writing system is available to the interface.
      wsys.addType(WritingSystemType.INTERFACE);
    } else {
      // Remove the existing writing system from it's current position
      // in the writing system list.
      languages.remove(wsys);
    }

    // Insert the language at the next position.
    // By inserting the language into the list at the next position,
    // we are preserving the original order found in the config
    // interface languages.
    languages.add(writingSystemIndex, wsys);
    // Example: list [en, fr, de] with interface languages fr then en. fr is removed and put at
    // index 0, giving [fr, en, de], and the index becomes 1; en is removed and put at 1, leaving
    // [fr, en, de].
    writingSystemIndex++;

    return wsys;
  }

  /**
   * Retrieves or creates a writing system object with the speficied code, but
   * only while interface languages are being read. The writing system types are
   * not used here.
   * 
   * @param code  The code that identifies the language
   * @param types The types of writing systems
   * @return A writing system, or null if interface languages are not being read
   */
  protected WritingSystem writingSystemWithTypes(String code, EnumSet<WritingSystemType> types) {
    // The null result outside interface-languages leaves writingSystem null, so font-family, form
    // and trait tags then skip their writing-system branches.
    WritingSystem wsys = null;

    if (interfaceLanguages) {
      wsys = getOrCreateWritingSystem(code);
    }

    return wsys;
  }

  /**
   * Must be called before parsing; the handlers and endDocument dereference projectConfig without
   * a null check.
   */
  public void setProjectConfig(AppContext projectConfig) {
    this.projectConfig = projectConfig;
  }

  /**
   * Called at each end tag with the tag's name and its inner text.
   */
  @Override
  protected void handleEndElement(String name, String value) {
    // Branches are tested top to bottom and the first match wins, so their order matters: a key
    // tag under audio-source reaches its branch only because the earlier key test requires a
    // security parent. Most branches either store value on the object opened by the matching start
    // tag or clear that object's field so later tags cannot reach it.
    if (name.equals("analytics-provider")) {
      analyticsProvider = null;
    } else if (name.equals("app-name") && translation != null) {
      translation.setText(value);
      translation = null;
    } else if (name.equals("apk-filename")) {
      projectConfig.setApkFilename(value);
    } else if (name.equals("ipa-filename")) {
      projectConfig.setIpaFilename(value);
    } else if (name.equals("api-key")) {
      projectConfig.getConfig().getFirebase().setApiKey(value);
    } else if (name.equals("audio-source")) {
      audioSource = null;
    } else if (name.equals("change")) {
      findReplace = null;
    } else if (name.equals("color")) {
      color = null;
    } else if (name.equals("colors")) {
      colorPalette = null;
    } else if (name.equals("database-filename")) {
      projectConfig.setDatabaseFilename(value);
    } else if (name.equals("description")) {
      if (style != null) {
        style.setDescription(value);
      }
    } else if (name.equals("display-name")) {
      if (userDetail != null) {
        userDetail.setDisplayName(value);
      }
    } else if (name.equals("features")) {
      featureType = "";
    } else if (name.equals("font")) {
      font = null;
    } else if (name.equals("image")) {
      // An image end tag for which the start tag picked no slot is ignored.
      if (image == null)
        return;
      // The path is normalized before storing, unlike the filename values handled further down.
      value = PathUtils.normalizePath(value);
      image.setPath(value);
      image = null;
    } else if (name.equals("images")) {
      // Clearing image too keeps a slot from the closed group from taking a later image path.
      images = null;
      image = null;
    } else if (name.equals("interface-languages")) {
      interfaceLanguages = false;
    } else if (name.equals("keyboard")) {
      keyboard = null;
    } else if (name.equals("key") && currentElement().equals("security")) {
      getConfigContext().getSecurity().setKey(value);
    } else if (name.equals("pin") && currentElement().equals("security")) {
      getConfigContext().getSecurity().setPin(value);
    } else if (name.equals("security")) {
      securityEnabled = false;
    } else if (name.equals("style")) {
      style = null;
    } else if (name.equals("filename")) {
      // filename is shared by several sections, so the enclosing tag picks the target; a filename
      // under any other parent is ignored.
      String parent = currentElement();
      if (parent.equals("font")) {
        if (font != null) {
          font.setFilename(value);
          font.setFilenameFormat(filenameFormat);
        }
      } else if (parent.equals("about")) {
        projectConfig.getAbout().setFilename(value);
      } else if (parent.equals("border-image")) {
        if (borderImage != null) {
          borderImage.setPath(value);
        }
      } else if (parent.equals("expiry")) {
        getConfigContext().getExpiry().setFilename(value);
      } else if (parent.equals("keyboard") && keyboard != null) {
        keyboard.setFilename(value);
        // A .js keyboard file is stored both as the filename and as the script.
        if (PathUtils.hasExtension(value, "js")) {
          keyboard.setScript(value);
        }
      } else if (parent.equals("message")) {
        getConfigContext().getMessage().setFilename(value);
      } else if (parent.equals("video") && video != null) {
        video.setFilename(value);
      }
    } else if (name.equals("find")) {
      if (currentElement().equals("change") && findReplace != null) {
        // Entity text arriving still escaped is turned back into angle brackets. &lt; is replaced
        // before &gt;.
        value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        // Example: "&lt;b&gt;" is stored as "<b>".
        findReplace.setFind(value);
      }
    } else if (name.equals("font-name")) {
      if (font != null) {
        font.setName(value);
      }
    } else if (name.equals("font-family")) {
      if (writingSystem != null) {
        writingSystem.setFontFamily(value);
      }
    } else if (name.equals("form")) {
      if (writingSystem != null) {
        TranslationTable table;
        // Only forms nested in display-names or abbrev are kept, matched ignoring case; the
        // language is the lang attribute saved in formLang by the form start tag.
        if (currentElement().equalsIgnoreCase("display-names")) {
          table = writingSystem.getDisplayNames();
        } else if (currentElement().equalsIgnoreCase("abbrev")) {
          table = writingSystem.getAbbreviations();
        } else {
          return;
        }
        // The inner text is passed as the value for formLang.
        table.getOrCreateTranslation(formLang, value);
      }
    } else if (name.equals("replace")) {
      if (currentElement().equals("change") && findReplace != null) {
        // Same entity restoration as for find, so the replacement text is stored with real angle
        // brackets.
        value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        findReplace.setReplace(value);
      }
    } else if (name.equals("online-url") && video != null) {
      video.setOnlineUrl(value);
    } else if (name.equals("package")) {
      projectConfig.setPackage(value);
    } else if (name.equals("project-name")) {
      projectConfig.setProjectName(value);
    } else if (name.equals("project-description")) {
      projectConfig.setProjectDescription(value);
    } else if (name.equals("project-group")) {
      projectConfig.setProjectGroup(value);
    } else if (currentElement().equals("publishing")) {
      PublishingSettings settings = projectConfig.getPublishing();
      if (name.equals("project-url")) {
        settings.setProjectUrl(value);
      } else if (name.equals("url")) {
        settings.setUrl(value);
      }
    } else if (name.equals("thumbnail")) {
      if (video != null) {
        video.setThumbnail(value);
      }
    } else if (name.equals("title")) {
      if (video != null) {
        video.setTitle(value);
      }
    } else if (name.equals("tracking-id")) {
      // tracking-id has no provider of its own: ensureDefault is called before list.get(0), and
      // the value goes into the parameters of the first provider.
      ProviderList list = getConfigContext().getAnalytics().getProviders();
      list.ensureDefault();
      AppSettings settings = list.get(0);
      settings.getParameters().put("tracking-id", value);
    } else if (name.equals("translation")) {
      if (translation != null) {
        translation.setText(value);
        translation = null;
      }
    } else if (name.equals("translation-mapping")) {
      translationMapping = null;
    } else if (currentElement().equals("signing")) {
      SigningSettings signing = projectConfig.getSigning();
      if (name.equals("keystore")) {
        signing.setKeystore(value);
      } else if (name.equals("keystore-password")) {
        signing.setKeystorePassword(value);
      } else if (name.equals("alias")) {
        signing.setAlias(value);
      } else if (name.equals("alias-password")) {
        signing.setAliasPassword(value);
      }
    } else if (currentElement().equals("resigning")) {
      ResigningSettings resigning = projectConfig.getResigning();
      if (name.equals("signing-identity")) {
        resigning.setSigningIdentity(value);
      } else if (name.equals("provisioning-profile")) {
        resigning.setProvisioningProfile(value);
      }
    } else if (name.equals("device")) {
      device = null;
    } else if (currentElement().equals("device") && device != null) {
      if (name.equals("device-name")) {
        device.setDeviceName(value);
      } else if (name.equals("device-id")) {
        device.setDeviceId(value);
      } else if (name.equals("imei")) {
        device.setImei(value);
      } else if (name.equals("serial")) {
        device.setSerial(value);
      }
    } else if (currentElement() != null && currentElement().equals("audio-source") && audioSource != null) {
      if (name.equals("name")) {
        audioSource.setName(value);
      } else if (name.equals("folder")) {
        audioSource.setFolder(value);
      } else if (name.equals("address")) {
        audioSource.setAddress(value);
      } else if (name.equals("key")) {
        audioSource.setKey(value);
      } else if (name.equals("dam-id")) {
        audioSource.setDamId(value);
      }
    } else if (name.equals("user-detail")) {
      userDetail = null;
    } else if (name.equals("video")) {
      video = null;
    } else if (name.equals("writing-system")) {
      // Clearing writingSystem ends the span in which trait, font-family and form tags apply to
      // it.
      writingSystem = null;
    }
  }

  /**
   * Called at each start tag with the tag's name and its attributes.
   */
  @Override
  protected void handleStartElement(String name, Attributes attributes) {
    // Each tag name selects one branch; most find or create a model object, read optional
    // attributes and store them, leaving settings unchanged when an attribute is absent.
    // Attributes read with Boolean.parseBoolean give false for any text other than a
    // case-insensitive "true".
    if (name.equals("app-definition")) {
      String type = attributes.getValue("type");
      if (PathUtils.hasText(type)) {
        projectConfig.getConfig().setAppType(type);
      } else {
        // The default app type is SAB.
        projectConfig.getConfig().setAppType("SAB");
      }
      String version = attributes.getValue("program-version");
      if (PathUtils.hasText(version)) {
        projectConfig.setProgramVersion(version);
      }
    } else if (name.equals("app-name")) {
      // The text arrives at the end tag through the translation field.
      String lang = attributes.getValue("lang");
      if (!PathUtils.hasText(lang)) {
        // Add a symbolic language for the app name.
        this.translation = projectConfig.getTranslations().getOrCreateTranslation("default", "");
      } else {
        TranslationTable table = projectConfig.getTranslations();
        this.translation = table.getOrCreateTranslation(lang, "");
      }
    } else if (name.equals("about")) {
      String value = attributes.getValue("enabled");
      if (value != null) {
        projectConfig.getAbout().setEnabled(Boolean.parseBoolean(value));
      }
    } else if (name.equals("analytics")) {
      String value = attributes.getValue("enabled");
      if (value != null) {
        getConfigContext().getAnalytics().setEnabled(Boolean.parseBoolean(value));
      }
    } else if (name.equals("analytics-provider")) {
      String id = attributes.getValue("id");
      String type = attributes.getValue("type");
      String providerName = attributes.getValue("name");
      // Without a type no provider is created, and analyticsProvider keeps its previous value,
      // which is null after an earlier analytics-provider end tag.
      if (PathUtils.hasText(type)) {
        ProviderType providerType = ProviderType.parse(type);
        analyticsProvider = projectConfig.getConfig().getAnalytics().getProviders().createProvider(providerType);
        analyticsProvider.setName(providerName);
        analyticsProvider.setId(id);
      }
    } else if (name.equals("analytics-parameter")) {
      String paramName = attributes.getValue("name");
      String value = attributes.getValue("value");
      // A parameter needs both name and value plus an open provider; otherwise it is dropped.
      if (PathUtils.hasText(paramName) && PathUtils.hasText(value)) {
        if (analyticsProvider != null)
          analyticsProvider.getParameters().put(paramName, value);
      }
    } else if (name.equals("apk-filename")) {
      String value = attributes.getValue("append-version");
      if (value != null) {
        projectConfig.setApkAppendVersion(Boolean.parseBoolean(value));
      }
    } else if (name.equals("ipa-filename")) {
      String value = attributes.getValue("append-version");
      if (value != null) {
        projectConfig.setIpaAppendVersion(Boolean.parseBoolean(value));
      }
    } else if (name.equals("install-location")) {
      String value = attributes.getValue("value");
      if (value != null) {
        projectConfig.setInstallLocation(InstallLocation.parse(value));
      }
    } else if (name.equals("change") && changeSet != null) {
      String changeName = attributes.getValue("name");
      if (changeName == null) {
        changeName = "";
      }

      String value = attributes.getValue("enabled");
      boolean enabled = true;
      if (PathUtils.hasText(value)) {
        enabled = Boolean.parseBoolean(value);
      }

      findReplace = changeSet.addChange(changeName);
      findReplace.setEnabled(enabled);
    } else if (name.equals("border-image")) {
      String pos = attributes.getValue("pos");
      String value = attributes.getValue("orient");
      // Both pos and orient are needed to add an image slot.
      if (pos != null && value != null) {
        ImagePosition slotPos = ImagePosition.parse(pos);
        Orientation orient = Orientation.parse(value);
        borderImage = getConfigContext().getBorderImages().addImage(slotPos, orient);
      }
    } else if (name.equals("border-images")) {
      String widthString = attributes.getValue("width");
      String heightString = attributes.getValue("height");
      // Width and height are set independently, each only when its attribute has text.
      if (PathUtils.hasText(widthString)) {
        int width = PathUtils.toInt(widthString);
        getConfigContext().getBorderImages().setWidth(width);
      }
      if (PathUtils.hasText(heightString)) {
        int height = PathUtils.toInt(heightString);
        getConfigContext().getBorderImages().setHeight(height);
      }
    } else if (name.equals("branch")) {
      String value = attributes.getValue("enabled");
      String key = attributes.getValue("key");
      BranchConfig settings = getConfigContext().getBranch();
      // enabled is read with PathUtils.parseBoolean and a fallback of false; key is stored as
      // given, null included.
      settings.setEnabled(PathUtils.parseBoolean(value, false));
      settings.setKey(key);
    } else if (name.equals("changes")) {
      // getChangeSet receives the type, though the base version ignores it and returns the config
      // change set.
      String type = attributes.getValue("type");
      // By default, a change set is not enabled.
      changeSet = getChangeSet(type);
      changeSet.setEnabled(false);
    } else if (name.equals("color")) {
      // Inside colors a color is looked up by name and added when missing, so a repeated name
      // reuses one color; outside colors, a color directly under background only sets the
      // background value.
      if (colorPalette != null) {
        String colorName = attributes.getValue("name");
        if (colorName != null) {
          color = colorPalette.findColor(colorName);
          if (color == null) {
            color = colorPalette.addColor(colorName);
          }
        }
      } else if (currentElement().equals("background")) {
        String value = attributes.getValue("value");
        if (value != null) {
          projectConfig.getConfig().getAppearance().setBackground(value);
        }
      }
    } else if (name.equals("color-mapping")) {
      if (color != null) {
        String theme = attributes.getValue("theme");
        String value = attributes.getValue("value");
        if (theme != null && value != null) {
          color.putMapping(theme, value);
        }
      }
    } else if (name.equals("colors")) {
      String type = attributes.getValue("type");
      // A colors tag with no type leaves colorPalette null, and its color tags then take the
      // background branch or are ignored.
      if (type != null) {
        colorPalette = createColorPalette(type);
      }
    } else if (name.equals("color-scheme")) {
      String scheme = attributes.getValue("name");
      if (scheme != null) {
        getConfigContext().setColorScheme(scheme);
      }
    } else if (name.equals("color-theme")) {
      String theme = attributes.getValue("name");
      if (theme != null) {
        // Enable or disable the specified color theme.
        ColorTheme themeSettings = getConfigContext().getColorThemes().getTheme(theme);
        // A theme name for which getTheme returns null is skipped.
        if (themeSettings != null) {
          String value = attributes.getValue("enabled");
          if (value != null) {
            themeSettings.setEnabled(Boolean.parseBoolean(value));
          }
          String isDefault = attributes.getValue("default");
          if (isDefault != null) {
            themeSettings.setDefault(Boolean.parseBoolean(isDefault));
          }
        }
      }
    } else if (name.equals("compression")) {
      String value = attributes.getValue("enabled");
      if (value != null) {
        projectConfig.setCompression(Boolean.parseBoolean(value));
      }
    } else if (name.equals("crosswalk")) {
      String mode = attributes.getValue("mode");
      if (PathUtils.hasText(mode)) {
        // Any mode other than embedded, compared ignoring case, turns crosswalk embedding off.
        boolean embedded = mode.equalsIgnoreCase("embedded");
        getConfigContext().getWebSettings().getGrandroid().setCrosswalkEmbedded(embedded);
      }
    } else if (name.equals("deep-linking")) {
      String value = attributes.getValue("enabled");
      BranchConfig branch = getConfigContext().getBranch();
      branch.setDeepLinking(PathUtils.parseBoolean(value, false));
    } else if (name.equals("description")) {
      // See if we are in a user description tag.
      if (userDetail == null)
        return;

      // Retrieve or create the string for the user description.
      stringTable = userDetail.getDescriptions();
    } else if (name.equals("device")) {
      device = getConfigContext().getSecurity().getCredentials().addDevice("");
    } else if (name.equals("expiry")) {
      String type = attributes.getValue("type");
      String value = attributes.getValue("stop-on-expiry");

      // Both attributes are used without a presence check; a missing stop-on-expiry gives false.
      getConfigContext().getExpiry().setType(ExpiryType.parse(type));
      getConfigContext().getExpiry().setStopOnExpiry(Boolean.parseBoolean(value));
    } else if (name.equals("expiry-date")) {
      String value = attributes.getValue("value");
      // Dates use the yyyy-MM-dd pattern; a ParseException leaves the expiry date unchanged.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      try {
        Date expiryDate = formatter.parse(value);
        Calendar expiry = DateUtils.toCalendar(expiryDate);
        getConfigContext().getExpiry().setDate(expiry);
      } catch (ParseException e) {
        // ignored.
      }
    } else if (name.equals("expiry-days")) {
      String value = attributes.getValue("value");
      if (PathUtils.hasText(value)) {
        getConfigContext().getExpiry().setDays(Integer.parseInt(value));
      }
    } else if (name.equals("features")) {
      // A missing type is stored as "", which the feature branch treats like any other type that
      // is neither main nor firebase.
      featureType = attributes.getValue("type");
      if (featureType == null) {
        featureType = "";
      }
    } else if (name.equals("feature")) {
      String feature = attributes.getValue("name");
      String value = attributes.getValue("value");
      if (feature != null && value != null) {
        // Under type main the pair goes to the main features and under type firebase to the
        // Firebase features; any other type is kept only inside security, in the security
        // settings, and dropped elsewhere.
        if (featureType.equals("main")) {
          getConfigContext().setFeature(feature, value);
        } else {
          SettingsMap table = null;
          if (featureType.equals("firebase")) {
            table = getConfigContext().getFirebase().getFeatures();
          } else {
            if (!securityEnabled)
              return;
            table = getConfigContext().getSecurity().getSettings();
          }

          table.put(feature, value);
        }
      }
    } else if (name.equals("filename")) {
      // Stored for the matching filename end tag, whose font branch copies it onto the font.
      filenameFormat = attributes.getValue("format");
    } else if (name.equals("font")) {
      String family = attributes.getValue("family");
      if (family != null) {
        font = getConfigContext().getWebSettings().getFont(family);
      }
    } else if (name.equals("foreground")) {
      String value = attributes.getValue("inset");
      if (PathUtils.hasText(value)) {
        // A percent sign is stripped before parsing, so inset="12.5%" becomes 12.5.
        value = value.replace("%", "");
        double inset = Double.parseDouble(value);
        getConfigContext().getAppearance().setForegroundInset(inset);
      }
    } else if (name.equals("form")) {
      formLang = attributes.getValue("lang");
    } else if (name.equals("google-play")) {
      String value = attributes.getValue("verify");
      // A missing verify attribute gives false.
      boolean verifyPurchase = Boolean.parseBoolean(value);

      PublishingSettings settings = projectConfig.getPublishing();
      settings.setGooglePlayVerify(verifyPurchase);
    } else if (name.equals("sync-options")) {
      String value = attributes.getValue("audio");
      SyncOption option = SyncOption.parse(value);

      PublishingSettings settings = projectConfig.getPublishing();
      settings.setSyncOption(option);
    } else if (name.equals("image")) {
      // The slot comes from the open images group first, else from foreground or background by
      // enclosing tag; otherwise image is not set and the end tag ignores the path.
      if (images != null) {
        // Use the image slot of the current images group.
        image = images.getSlot();
      } else if (currentElement().equals("foreground")) {
        image = getConfigContext().getAppearance().getForegroundImage();
      } else if (currentElement().equals("background")) {
        image = getConfigContext().getAppearance().getBackgroundImage();
      }

      if (image != null) {
        String width = attributes.getValue("width");
        String height = attributes.getValue("height");
        // Width and height are applied only as a pair.
        if (width != null && height != null) {
          image.setWidth(Integer.parseInt(width));
          image.setHeight(Integer.parseInt(height));
        }
      }
    } else if (name.equals("images")) {
      String type = attributes.getValue("type");
      if (type != null) {
        images = getImageSet(type);
      }
    } else if (name.equals("interface-languages")) {
      // Resetting the index puts the first interface language at position 0 of the writing system
      // list.
      interfaceLanguages = true;
      writingSystemIndex = 0;
    } else if (name.equals("keyboard")) {
      keyboard = getConfigContext().getKeyboards().addKeyboard("");
    } else if (name.equals("list-item")) {
      // See if we are in a user description tag.
      if (userDetail == null)
        return;

      String value = attributes.getValue("value");
      if (value == null)
        return;

      // Inside a user-detail, each list-item value gets an option whose descriptions receive the
      // translation tags that follow.
      stringTable = userDetail.getOrCreateOption(value).getDescriptions();
    } else if (name.equals("meta")) {
      String metaName = attributes.getValue("name");
      String metaLang = attributes.getValue("lang");
      String metaContent = attributes.getValue("content");

      // A meta tag needs a non-empty name and a sink; lang and content are passed even when null.
      if (PathUtils.hasText(metaName)) {
        if (getMetaSink() != null) {
          getMetaSink().add(metaName, metaLang, metaContent);
        }
      }

    } else if (name.equals("styles")) {
      String type = attributes.getValue("type");
      styles = getStyleSet(type);
    } else if (name.equals("style")) {
      String id = attributes.getValue("name");
      String category = attributes.getValue("category");
      String type = attributes.getValue("type");

      // Inside security, styles go to the security style set; otherwise to the set chosen by the
      // latest styles tag.
      StyleSet list = null;
      if (securityEnabled) {
        list = getConfigContext().getSecurity().getStyleSet();
      } else {
        list = styles;
      }

      // createStyle returns null when the name attribute is missing, and the style is dropped.
      style = createStyle(id, list);
      if (style != null && PathUtils.hasText(category)) {
        style.setCategory(category);
      }
      if (style != null && PathUtils.hasText(type)) {
        style.setType(StyleType.parse(type));
      }
    } else if (name.equals("style-decl")) {
      String key = attributes.getValue("property");
      String value = attributes.getValue("value");
      if (key == null || value == null)
        return;

      if (style != null) {
        // If the style declaration supports a version, only use
        // the declaration if the app version is within the
        // fromVersion and toVersion range.
        String to = attributes.getValue("toVersion");
        String from = attributes.getValue("fromVersion");

        // A negative result against fromVersion or a positive one against toVersion rejects the
        // declaration, so a version equal to either limit is accepted, and a missing limit does
        // not restrict.
        String app = currentVersion;
        boolean add = true;
        if (from != null) {
          if (PathUtils.compareVersions(app, from, versionPattern) < 0) {
            add = false;
          }
        }
        if (add && to != null) {
          if (PathUtils.compareVersions(app, to, versionPattern) > 0) {
            add = false;
          }
        }
        if (add) {
          style.setProperty(key, value);
        }

        // Do not set enabled to true when adding properties from an XML file.
        style.setEnabled(false);
      } else if (font != null) {
        font.addDeclaration(key, value);
      }
    } else if (name.equals("trait")) {
      String key = attributes.getValue("name");
      String value = attributes.getValue("value");
      if (key == null || value == null) {
        return;
      }

      // A trait goes to the first open target in this order: keyboard, writing system, the
      // use-system-language switch, then the global features.
      if (keyboard != null) {
        keyboard.put(key, value);
      } else if (writingSystem != null) {
        applyWritingSystemTrait(key, value);
      } else if (key.equalsIgnoreCase("use-system-language")) {
        boolean useSystemLang = Boolean.parseBoolean(value);
        getConfigContext().getWritingSystems().setUseSystemLanguage(useSystemLang);
      } else {
        projectConfig.getConfig().getGlobalFeatures().put(key, value);
      }
    } else if (name.equals("publishing")) {
      String value = attributes.getValue("mode");
      if (value != null) {
        PublishingMode mode = PublishingMode.parse(value);
        projectConfig.getPublishing().setMode(mode);
      }
    } else if (name.equals("security")) {
      String value = attributes.getValue("mode");
      if (PathUtils.hasText(value)) {
        RegistrationStep regStep = RegistrationStep.parse(value);
        projectConfig.getConfig().getSecurity().setStep(regStep);
      }
      securityEnabled = true;
    } else if (name.equals("translation")) {
      String lang = attributes.getValue("lang");

      if (lang == null)
        return;

      // An open translation-mapping takes precedence over stringTable, which the description,
      // title and list-item tags of a user-detail set.
      if (translationMapping != null) {
        translation = translationMapping.getOrCreateTranslation(lang, "");
      } else {
        if (stringTable == null)
          return;

        translation = stringTable.getOrCreateTranslation(lang, "");
      }
    } else if (name.equals("translation-mapping")) {
      String id = attributes.getValue("id");
      if (id != null) {
        TranslationMappingSet mappings = null;
        // Mappings inside security go to the security set; renameAccessStrings later retargets two
        // of them by id.
        if (securityEnabled) {
          mappings = getConfigContext().getSecurity().getTranslationMappings();
        } else {
          mappings = getConfigContext().getTranslationMappings();
        }
        translationMapping = mappings.getOrCreateMapping(id);
      }
    } else if (name.equals("translation-mappings")) {
      String value = attributes.getValue("default-lang");
      // The default language is set only for the main mappings; inside security the attribute is
      // ignored.
      if (value != null && !securityEnabled) {
        getConfigContext().getTranslationMappings().setDefaultLanguage(value);
      }
    } else if (name.equals("grandroid") || name.equals("uses-graphite") || name.equals("uses-grandroid")) {
      GrandroidConfig grandroid = getConfigContext().getWebSettings().getGrandroid();

      String value = attributes.getValue("enabled");
      // enabled is read first and value is the fallback, so the three tag names share one reading.
      if (value == null) {
        value = attributes.getValue("value");
      }
      if (value != null) {
        grandroid.setEnabled(Boolean.parseBoolean(value));
      }

      String versionList = attributes.getValue("versions");
      if (versionList != null) {
        // Example: versions="all" sets all versions; versions="21,23," turns all versions off and
        // appends 21 and 23 to the existing list, skipping the empty piece after the last comma.
        if (versionList.equals("all")) {
          grandroid.setAllVersions(true);
        } else {
          grandroid.setAllVersions(false);
          List<Integer> versions = grandroid.getVersions();
          String[] versionNumberArray = versionList.split(",");
          for (String number : versionNumberArray) {
            if (PathUtils.hasText(number)) {
              versions.add(Integer.parseInt(number));
            }
          }
        }
      } else {
        // Turn on support for all versions, if the versions attribute is not
        // specififed.
        grandroid.setAllVersions(true);
      }
    } else if (name.equals("version")) {
      String value = attributes.getValue("code");
      if (value != null) {
        int version = Integer.parseInt(value);
        projectConfig.setVersionCode(version);
      }

      value = attributes.getValue("name");
      if (value != null) {
        projectConfig.setVersionName(value);
      }
    } else if (name.equals("ipa-version")) {
      String value = attributes.getValue("build");
      if (value != null) {
        int build = Integer.parseInt(value);
        projectConfig.setIpaBuild(build);
      }

      value = attributes.getValue("name");
      if (value != null) {
        projectConfig.setIpaVersionName(value);
      }
    } else if (name.equals("android-sdk")) {
      String value = attributes.getValue("min");
      if (value != null) {
        int minSdk = Integer.parseInt(value);
        projectConfig.setMinSdk(minSdk);
      }
    } else if (name.equals("audio-source")) {
      String id = attributes.getValue("id");
      String type = attributes.getValue("type");
      String enabledStr = attributes.getValue("default");

      // A source is created only when type has text. Without an id a new source is added and
      // enabled; with an id the source of that id is reused or created, its type replaced, and
      // default applied only when given.
      if (PathUtils.hasText(type)) {
        SourceType sourceType = SourceType.parse(type);
        if (PathUtils.isBlank(id)) {
          audioSource = getConfigContext().getAudioSources().addSource(sourceType);
          audioSource.setEnabled(true);
        } else {
          audioSource = getConfigContext().getAudioSources().getOrCreateSource(id);
          audioSource.setSourceType(sourceType);
          if (PathUtils.hasText(enabledStr)) {
            audioSource.setEnabled(Boolean.parseBoolean(enabledStr));
          }
        }

        // Add a default name in the form Source *n*,
        // where *n* is the number of audio sources
        // after the new source is created.
        if (audioSource != null) {
          // With two sources present, addSource makes the third, and the default name is Source 3.
          audioSource.setName("Source " + getConfigContext().getAudioSources().size());
        }
      }
    } else if (name.equals("title")) {
      if (userDetail == null)
        return;

      stringTable = userDetail.getTitles();
    } else if (name.equals("user-detail")) {
      String value = attributes.getValue("code");
      if (value != null) {
        // The code is passed as both arguments of addUserDetail; type is set even when null, and
        // required only when it has text.
        userDetail = getConfigContext().getSecurity().getUserDetails().addUserDetail(value, value);

        String type = attributes.getValue("type");
        userDetail.setType(type);

        value = attributes.getValue("required");
        if (PathUtils.hasText(value)) {
          boolean required = PathUtils.parseBoolean(value, false);
          userDetail.setRequired(required);
        }
      }
    } else if (name.equals("video")) {
      // Each video tag adds a new video, even without attributes; id, src and the size pair are
      // optional.
      video = projectConfig.getVideos().addVideo();

      String value = attributes.getValue("id");
      if (value != null) {
        video.setId(value);
      }

      value = attributes.getValue("src");
      if (value != null) {
        video.setSource(value);
      }

      String width = attributes.getValue("width");
      String height = attributes.getValue("height");
      if (width != null && height != null) {
        video.setWidth(Integer.parseInt(width));
        video.setHeight(Integer.parseInt(height));
      }
    } else if (name.equals("thumbnail")) {
      if (video == null)
        return;

      String value = attributes.getValue("frame");
      if (value != null) {
        int frame = PathUtils.toInt(value);
        video.setFrame(frame);
      }
    } else if (name.equals("placement")) {
      if (video == null)
        return;

      String position = attributes.getValue("pos");
      String ref = attributes.getValue("ref");
      // A placement needs both pos and ref.
      if (position != null && ref != null) {
        Placement placement = Placement.parse(position);
        video.getPlacements().put(placement, ref);
      }
    } else if (name.equals("uri")) {
      String value = attributes.getValue("type");
      // A missing type becomes UriType.NONE; the value is added even when null.
      UriType uriType = value != null ? UriType.parse(value) : UriType.NONE;

      value = attributes.getValue("value");
      BranchConfig branch = getConfigContext().getBranch();
      branch.getUris().addUri(value, uriType);
    } else if (name.equals("writing-system")) {
      String code = attributes.getValue("code");
      if (code != null) {
        EnumSet<WritingSystemType> types = EnumSet.noneOf(WritingSystemType.class);
        String value = attributes.getValue("type");
        if (value != null) {
          // The type attribute is matched by substring, so one value can hold several keys and add
          // several types.
          if (value.contains(WritingSystemType.VERNACULAR.getKey())) {
            types.add(WritingSystemType.VERNACULAR);
          }
          if (value.contains(WritingSystemType.GLOSS.getKey())) {
            types.add(WritingSystemType.GLOSS);
          }
          if (value.contains(WritingSystemType.INTERFACE.getKey())) {
            types.add(WritingSystemType.INTERFACE);
          }
        }

        // Outside interface-languages this returns null, so the enabled attribute is skipped.
        writingSystem = writingSystemWithTypes(code, types);
        value = attributes.getValue("enabled");
        if (value != null && writingSystem != null) {
          writingSystem.setEnabled(Boolean.parseBoolean(value.trim()));
        }
      }
    }
  }

  /**
   * Returns the change set that receives the entries within a changes section
   * of the XML file.
   * 
   * @param type The string that identifies the type of change set to use.
   * @return The change set.
   */
  protected ChangeSet getChangeSet(String type) {
    // Subclasses can override this to choose a change set by type.
    return getConfigContext().getChanges();
  }

  /**
   * Updates a writing system property. This function is called when a trait is
   * found for a writing system section.
   * 
   * @param key   The name of the trait.
   * @param value The value of the trait.
   */
  protected void applyWritingSystemTrait(String key, String value) {
    // Boolean.parseBoolean makes anything but a trimmed, case-insensitive "true" false.
    if (key.equalsIgnoreCase("indexed")) {
      writingSystem.setIndexed(Boolean.parseBoolean(value.trim()));
    } else if (key.equalsIgnoreCase("text-direction")) {
      // Keys are matched ignoring case, and unmatched keys are dropped; handleStartElement calls
      // this only while writingSystem is non-null, which the setters here rely on.
      TextDirection dir = TextDirection.parse(value);
      writingSystem.setTextDirection(dir);
    } else if (key.equalsIgnoreCase("font-relative-size")) {
      int fontSize = PathUtils.toInt(value);
      writingSystem.setFontRelativeSize(fontSize);
    } else if (key.equalsIgnoreCase("keyboard-id")) {
      writingSystem.setKeyboardId(value);
    }
  }

  /**
   * Initializes a color palette that can receive colors read from the
   * configuration. This function is implemented in a subclass to provide the
   * color palette.
   * 
   * @param name The name of the color palette.
   */
  protected abstract ColorPalette createColorPalette(String name);

  /**
   * The type is ignored in this base version, so every styles section feeds the one config style
   * set.
   */
  protected StyleSet getStyleSet(String type) {
    return getConfigContext().getStyleSets();
  }

  public AppContext getProjectConfig() {
    return projectConfig;
  }

  /**
   * Unlike the style and change sets, image groups are chosen by type.
   */
  protected ImageGroup getImageSet(String type) {
    return getConfigContext().getImageSets().getImageGroup(type);
  }

  /**
   * Shorthand for projectConfig.getConfig(); the handlers use both forms, and both reach the same
   * object.
   */
  protected ConfigContext getConfigContext() {
    return projectConfig.getConfig();
  }

  @Override
  public void endDocument() {
    // The base class runs first, then the steps that need the whole document.
    super.endDocument();

    // Compute a digest for the providers of the digest type,
    // if a digest is not required.
    if (!projectConfig.isDigestRequired()) {
      // Providers of other types are left untouched.
      ProviderList providers = getConfigContext().getAnalytics().getProviders();
      for (AppSettings provider : providers) {
        if (provider.getProviderType() == ProviderType.FCBH_DIGEST) {
          provider.computeDigest();
        }
      }
    }

    // Ensure the custom feature is enabled if a custom translation table is
    // used.
    enableCustomFeature();
    // Update to support renamed Access module strings.
    renameAccessStrings();
    // Color migration runs last, after every palette and style has been read.
    normalizeColors();
  }

  /**
   * Retrieves or creates a table that can receive meta elements.
   * 
   * @return The meta table.
   */
  protected abstract MetaSink getMetaSink();

  /**
   * Call before parsing, since style-decl tags compare against the value set here.
   */
  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }

  /**
   * Gives subclasses the open features type; it is "" outside a features element.
   */
  protected String getFeatureType() {
    return featureType;
  }
}
