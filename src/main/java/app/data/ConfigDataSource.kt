package app.data

/**
 * The app's fixed configuration as a data source of DataRepositoryImpl. It holds nothing yet:
 * the settings it would serve are read from app.config where they are used.
 */
class ConfigDataSource
